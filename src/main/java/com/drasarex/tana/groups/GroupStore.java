/*
 * Keeps the aggregate group and group-member tables behind AggregatorContentProvider in step with
 * group names, colors and membership. ensureGroup inserts a group row once per name,
 * updateGroupColor renames and recolors a group and then rewrites its member rows, and
 * addGroupMember and removeGroupMember insert or delete one member row. Each method is
 * synchronized on the instance and checks for an existing row before writing. Failures are
 * swallowed, so callers get no error signal.
 */
package com.drasarex.tana.groups;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.compression.EmailChecker;

import java.util.Random;

public class GroupStore {
	/**
	 * Set only when the given context is itself a TanaApplication; otherwise it stays null.
	 */
	private TanaApplication app;
	private Context context;
	
	public GroupStore (Context context) {
		this.context = context;
		
		if (this.context instanceof TanaApplication) {
			this.app = (TanaApplication) this.context;
		}
	}
	
	/**
	 * Inserts a group row only when no row with this name exists, so an existing group keeps its
	 * stored color even if a new one is passed. A null name does nothing.
	 */
	public synchronized void ensureGroup (String groupName, String color) {
		if (groupName != null) {
			
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("name", groupName);
				
				// generate a pseudorandom color
				Random rand = new Random();
				// Worked example: b=10, g=2*255=510 and r=3*65535=196605 sum to 197125, and minus
				// 16777216 this gives -16580091. The sum is at most 7302801, which is below
				// 16777216, so the subtraction sets the top byte to all ones and the result is
				// always negative.
				int b = rand.nextInt(112);
				int g = rand.nextInt(112) * 255;
				int r = rand.nextInt(112) * 65535;
				int groupColor = r + g + b - 16777216;
				
				// The random value is used only when the caller passes a null or empty color.
				// Either way the color is stored as a string, the generated one in decimal.
				if (TextUtils.isEmpty(color)) {
					color = String.valueOf(groupColor);
				}
			
				cv.put("color", color);
				
				String[] projection = new String[] {"_id"};
				String selection = "name =?";
				String[] selectionargs = new String[] {groupName};
				
				Cursor peoplecursor = context.getContentResolver().query(AggregatorContentProvider.aggregateGroupsUri, projection, selection, selectionargs, null);
				
				// An empty cursor means the name is new; an existing row is left untouched.
				if (!peoplecursor.moveToFirst()) {
					context.getContentResolver().insert(AggregatorContentProvider.aggregateGroupsUri, cv);
				}
				
				peoplecursor.close();
			} catch (Exception e) {
			} 
		}
	}
	
	/**
	 * Renames the group row matched by oldName and gives it the chosen color, then moves every
	 * member row of oldName to newName with the same color, so both tables agree. Passing the same
	 * name twice only recolors.
	 */
	public synchronized void updateGroupColor (String oldName, String newName, String color) {
		if (oldName != null && newName != null) {
			
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("name", newName);
				
				// generate a pseudorandom color
				Random rand = new Random();
				int b = rand.nextInt(112);
				int g = rand.nextInt(112) * 255;
				int r = rand.nextInt(112) * 65535;
				int groupColor = r + g + b - 16777216;
				
				if (TextUtils.isEmpty(color)) {
					color = String.valueOf(groupColor);
				}
			
				cv.put("color", color);
				
				String selection = "name =?";
				String[] selectionargs = new String[] {oldName};
				
				context.getContentResolver().update(AggregatorContentProvider.aggregateGroupsUri, cv, selection, selectionargs);
				
				ContentValues cv2 = new ContentValues ();
				
				cv2.put("groupname", newName);
				cv2.put("groupcolor", color);
				
				String memberSelection = "groupname =?";
				
				// Reuses selectionargs, which still holds oldName, so member rows are matched by
				// the name the group had before the rename.
				context.getContentResolver().update(AggregatorContentProvider.aggregateGroupMembersUri, cv2, memberSelection, selectionargs);
				
			} catch (Exception e) {
			} 
		}
	}
	
	public synchronized void addGroupMember (String groupName, String groupColor, String memberJID) {
		
		if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(memberJID)) {
			
			Cursor peoplecursor;
			
			try {
				ContentValues cv = new ContentValues ();
								
				String name = memberJID.replace("@taname", "");
				
				EmailChecker ec = new EmailChecker ();
				
				// Punctuation and spaces are stripped only for this digits test, and the
				// conversions below start again from name. For example, "+12 (34) 56-78" tests as
				// "12345678".
				if (!ec.isEmail(name)) {
					String number = name.replace("+", "");
					number = number.replace("-", "");
					String numberTrimmed = number.replace("(", "");
					numberTrimmed = numberTrimmed.replace(")", "");
					numberTrimmed = numberTrimmed.replace(" ", "");
					if (TextUtils.isDigitsOnly(numberTrimmed)) {
						PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
						
						String internationalNumber = ChatMessageUtils.toInternationalNumber(name, context);
						
						cv.put("othermembernames1", internationalNumber);
						
						String plainNumber = internationalNumber.replace("+", "");
						
						cv.put("othermembernames2", plainNumber);
						
						// add the number with 00 prefix
						cv.put("othermembernames4", "00".concat(plainNumber));
						
						// national format, spaces removed below
						String formattedNumber = phoneUtil.format(phoneUtil.parse(internationalNumber, ""), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
						
						if (!TextUtils.isEmpty(formattedNumber)) {
							formattedNumber = formattedNumber.replace(" ", "");
							
							cv.put("othermembernames3", formattedNumber);
						}
					}
				}
				
				cv.put("membername", name);
				cv.put("groupname", groupName);				
				cv.put("groupcolor", groupColor);
				
				String selection = "groupname =? and membername =?";
				String[] selectionargs = new String[] {groupName, name};
				
				peoplecursor = context.getContentResolver().query(AggregatorContentProvider.aggregateGroupMembersUri, null, selection, selectionargs, null);
				
				if (!peoplecursor.moveToFirst()) {
					context.getContentResolver().insert(AggregatorContentProvider.aggregateGroupMembersUri, cv);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// Returning here also lets the compiler treat peoplecursor as definitely assigned
				// for the close below.
				return;
			} 
			
			try {
				peoplecursor.close();
			} catch (Exception e) {
			}
			
		}
		
	}
	
	public synchronized void removeGroupMember (String groupName, String member) {
		if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(member)) {
					
			String name = member.replace("@taname", "");
			
			Cursor peoplecursor;
			
			try {	
				String selection = "groupname =? and membername =?";
				String[] selectionargs = new String[] {groupName, name};
											
				peoplecursor = context.getContentResolver().query(AggregatorContentProvider.aggregateGroupMembersUri, null, selection, selectionargs, null);
				
				if (peoplecursor.moveToFirst()) {
					context.getContentResolver().delete(AggregatorContentProvider.aggregateGroupMembersUri, selection, selectionargs);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} 
			
			try {
				peoplecursor.close();
			} catch (Exception e) {
			}
		}		
	}
}
