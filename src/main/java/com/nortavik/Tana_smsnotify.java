/*
 * Shows a notification for an incoming SMS, but only when a user name is stored and Tana SMS
 * notifications are not disabled in preferences. onReceive joins the PDUs of the broadcast into
 * text and counts pending incoming SMS rows in AggregatorContentProvider. That count chooses
 * between a per-sender notification and a summary. The sender's contact name and photo come from
 * lookupContactNames and loadContactPhoto. The notification opens TanaHome filtered to unread SMS.
 * When the disable-other-notifications preference is on, which is the default, the message is also
 * written to the system SMS inbox and the broadcast is aborted.
 */
package com.nortavik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.ui.TanaHome;

import java.io.InputStream;

public class Tana_smsnotify extends BroadcastReceiver {
	
	private NotificationManager notificationManager;
	
	
	/**
	 * Splits addresses on commas and appends, for each address, the first phone-lookup match's
	 * display name followed by a space. For example "A,B", where A matches a contact named N and B
	 * matches nothing, gives "N ". An unmatched address adds nothing, so the result is empty only
	 * when no address matched.
	 */
	public String lookupContactNames(String addresses, Context context)
	{
	
		String contactNames =  "";
		String[] addressArray = addresses.split(",");
		for(int index = 0; index< addressArray.length; index++)
		{
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
	            Uri.encode(addressArray[index].toString()));
	Cursor cursor = context.getContentResolver().query(uri,
	            new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
	    String contactName = "";
	    	
	    	if (cursor.moveToFirst()) {
	    	
	            try{
	            contactName = cursor.getString(cursor.getColumnIndex("DISPLAY_NAME")).toString();
	            // A contact with an empty display name falls back to the raw address.
	            if(contactName.equals(""))
	            {
	            	contactNames += addressArray[index].toString()+" ";
	            }
	            else
	            	contactNames += contactName+" ";
	            }
	            catch (Exception e) {
				}
	    	}
	    cursor.close();
	    
		}
		return contactNames;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
			// SMS event received
			//check for credentials of the user, no point showing
			if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
			
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// The defaults differ: suppressing other notifications is on unless set, and disabling
			// Tana SMS notifications is off unless set.
			boolean disableothernotif_ispressed = prefs.getBoolean(context.getString(R.string.nortavik_disableothernotif_key),true);
			boolean disabletanasmsnotif_ispressed = prefs.getBoolean(context.getString(R.string.nortavik_disabletanasmsnotif_key),false);	
			String username = prefs.getString("username", "");
			// The stored password is read, but the value is not used.
			prefs.getString("password", "");
			if(!(username.equalsIgnoreCase("")))
			{
				if(!disabletanasmsnotif_ispressed){
			Bundle bundle = intent.getExtras();
			SmsMessage[] msgs = null;
			String new_mesg_content = "";
			String address="";
			String tobeinserted="";
		
			if (bundle != null){
				//---retrieve the SMS message received---
			    Object[] pdus = (Object[]) bundle.get("pdus");
			    // One SMS can arrive as several PDUs. new_mesg_content gets "address :body" plus a
			    // newline per part, tobeinserted gets only the bodies joined, and address ends as
			    // the last part's sender.
			    msgs = new SmsMessage[pdus.length];
			    for (int i=0; i<msgs.length; i++){
			        msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
			
			        	new_mesg_content += msgs[i].getOriginatingAddress();
			            new_mesg_content += " :";
			            new_mesg_content += msgs[i].getMessageBody().toString();
			        	new_mesg_content += "\n";
			        	address = msgs[i].getOriginatingAddress();
			        	tobeinserted+= msgs[i].getMessageBody().toString();
			        }
			        // With no contact match the title shows the raw sender address.
			        String name = lookupContactNames(address,context);
			        if(TextUtils.isEmpty(name))
			        	name=address;
				
			        // Queries the joined group-members view for rows of type sms, direction
			        // incoming and read pending. Only the row count is used.
			        Cursor allreadyRead =  context.getContentResolver().query(
							AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
							null, "type =? and direction =? and read =?", new String[]{"sms","incoming","pending"}, null);
					int smscount = allreadyRead.getCount();
					try{
						
					allreadyRead.close();
					}
					catch (Exception e) {
					}
					
					String title = "";
					
					// With more than one pending SMS the notification becomes a summary, for
					// example 3 gives "3 unread SMS". Otherwise it names the sender, and the text
					// is cut to ChatMessageUtils.retryLimit characters with "... " appended.
					if( smscount > 1) {
						title = "View SMS using TanaMe";
						new_mesg_content = String.valueOf(smscount).concat(" unread SMS");
					}
					else {
						
						title = "SMS from ".concat(name);
						if(!TextUtils.isEmpty(new_mesg_content))
						{
							if(new_mesg_content.length()>ChatMessageUtils.retryLimit)
								new_mesg_content = TextUtils.substring(new_mesg_content, 0, ChatMessageUtils.retryLimit).concat("... ");
						}
						else
							new_mesg_content="";
					}
				
					Intent startNortaVikContacts = new Intent(context, TanaHome.class);
					startNortaVikContacts.putExtra("filtertype", "unreadsms");
					startNortaVikContacts.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The photo is looked up for the last PDU's sender and is shown only in the
					// single-SMS case.
					Bitmap bm = loadContactPhoto(address, context);
				
					
					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

					 notificationBuilder.setTicker(title)
					        .setContentTitle(title);

					 notificationBuilder.setContentText(new_mesg_content);

					notificationBuilder.setSmallIcon(R.drawable.ic_notify_new_mail);

					if(bm!=null && smscount<=1) notificationBuilder.setLargeIcon(bm);

					 notificationBuilder.setAutoCancel(true)
					        .setWhen(System.currentTimeMillis())
					        .setContentIntent(PendingIntent.getActivity(context, 0, startNortaVikContacts, PendingIntent.FLAG_IMMUTABLE));

                 // Vibration and lights are added to the defaults, while the sound is set
                 // explicitly to the system notification URI.
                 Notification notification = notificationBuilder.build();

					//send notification
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					notification.sound = Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					//fixed id, so a newer notification replaces the previous one
					notificationManager.notify(3678522, notification);
			
				//store the message in the inbox and stop other receivers from notifying
				if(disableothernotif_ispressed) {
				
					ContentValues values = new ContentValues();
					values.put("address",  address);
					values.put("body",  tobeinserted);
					context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
			
				abortBroadcast();
				
				}
			
			}
			}
		}
		
		}
	}
	
	/**
	 * Takes the _ID of the first phone-lookup match and decodes that contact's photo stream. It
	 * returns null when there is no match or no photo.
	 */
	public Bitmap loadContactPhoto(String phoneNumber,Context ctx) {

		 Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		 Cursor cursor = ctx.getContentResolver().query(phoneUri,
		            new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
		  Bitmap bmp = null;
		  String contactID = "";
		  if (cursor.moveToFirst()) {
		  
		  try{
			  contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)).toString();
			  }  
		  catch (Exception e) {
			
		}
		  }
		  if(!contactID.equalsIgnoreCase("")){
		     BitmapFactory.Options options = new BitmapFactory.Options();
		    // With inJustDecodeBounds false the full bitmap is decoded, not just its dimensions.
		    options.inJustDecodeBounds = false;
		    Uri unknown_photo = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactID));
		    InputStream imageInput = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(), unknown_photo);
		    if(imageInput!=null) {
		   bmp = BitmapFactory.decodeStream(imageInput,null,options);
		
		    }
		  }
		  cursor.close();
		  return bmp;
		}
	
}
