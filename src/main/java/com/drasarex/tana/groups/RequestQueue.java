/*
 * Queues contact-list and group change requests as rows in the requests table behind
 * AggregatorContentProvider. Each enqueue method writes one row naming its requesttype, most of
 * them with deliverystatus "pending". Each returns the last path segment of the inserted row's
 * URI, or null when the input is rejected or anything throws. markRequestDelivered later takes
 * that string and matches it against _id to set the row to "delivered", so the returned value
 * links the two steps.
 */
package com.drasarex.tana.groups;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

public class RequestQueue {
	private Context context;
	
	public RequestQueue (Context context) {
		this.context = context;
	}
	
	/**
	 * Requires a non-empty jid; contactName and groupNames may be null.
	 */
	public synchronized String enqueueAddContact (String jid, String contactName, String[] groupNames) {
		
		if (!TextUtils.isEmpty(jid)) {
			
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("jid", jid);
				cv.put("deliverystatus", "pending");
				cv.put ("requesttype", "addcontact");
				cv.put("contactname", contactName);

				// Joins the names with commas, so {"work","family"} becomes "work,family". An
				// empty array leaves groups null, and null is stored in groupnames.
				if (groupNames != null) {
					String groups = null;
					
					for (int i = 0; i < groupNames.length; i++) {
						if (TextUtils.isEmpty(groups)) {
							groups = groupNames[i];
						} else {
							groups = groups.concat(",").concat(groupNames[i]);
						}
					}

					cv.put("groupnames", groups);
				}
				
				// insert the request into the requests table
				
				return context.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, cv).getLastPathSegment();
			} catch (Exception e) {
			}
		}
		
		return null;
		
	}
	
	/**
	 * Both jid and contactName must be non-empty, otherwise nothing is queued.
	 */
	public synchronized String enqueueSetContactName (String jid, String contactName) {
		
		if (!TextUtils.isEmpty(jid) && !TextUtils.isEmpty(contactName)) {
			
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("jid", jid);
				cv.put("deliverystatus", "pending");
				cv.put ("requesttype", "contactsetname");
				cv.put("contactname", contactName);

				return context.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, cv).getLastPathSegment();
			} catch (Exception e) {
			}
		}
		
		return null;
		
	}
	
	public synchronized String enqueueDeleteContact (String jid) {
		
		if (!TextUtils.isEmpty(jid)) {
			
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("jid", jid);
				cv.put("deliverystatus", "pending");
				cv.put ("requesttype", "deletecontact");

				return context.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, cv).getLastPathSegment();
			} catch (Exception e) {
			}
		}
		
		return null;
		
	}
	
	/**
	 * Only a null groupName is rejected; an empty name and a null contactJID are still queued.
	 */
	public synchronized String enqueueAssignContactToGroup (String groupName, String contactJID) {

		if (groupName != null) {
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("jid", contactJID);
				cv.put("deliverystatus", "pending");
				cv.put ("requesttype", "assigncontacttogroup");
				cv.put ("groupnames", groupName);
				
				return context.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, cv).getLastPathSegment();
			} catch (Exception e) {
			}
		}
		
		return null;
		
	}
	
	/**
	 * Same row shape as enqueueAssignContactToGroup, differing only in requesttype.
	 */
	public synchronized String enqueueRemoveContactFromGroup (String groupName, String contactJID) {

		if (groupName != null) {
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("jid", contactJID);
				cv.put("deliverystatus", "pending");
				cv.put ("requesttype", "removecontactfromgroup");
				cv.put ("groupnames", groupName);
				
				return context.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, cv).getLastPathSegment();
			} catch (Exception e) {
			}
		}
		
		return null;
		
	}
	
	public synchronized String enqueueAddGroup (String groupName) {
		
		if (!TextUtils.isEmpty(groupName)) {
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("groupnames", groupName);
				cv.put("deliverystatus", "pending");
				cv.put ("requesttype", "addgroup");

				return context.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, cv).getLastPathSegment();
			} catch (Exception e) {
			}
		}
		
		return null;
		
	}

	/**
	 * Runs without input checks and sets no deliverystatus, unlike the other enqueue methods. The
	 * avatar bytes go straight into the avatar column.
	 */
	public synchronized String enqueueUpdateAvatar (String myAvatarJid, byte[] myAvatar) {
		String requestID = null;
		
		try {
			ContentValues cv = new ContentValues ();

			cv.put ("avatar", myAvatar);
			
			cv.put ("jid", myAvatarJid);
			
			cv.put ("requesttype", "updatemyavatar");

			requestID = context.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, cv).getLastPathSegment();
			
		} catch (Exception e) {
		}
		
		return requestID;
	}
	
	/**
	 * Expects an id string returned by one of the enqueue methods. A null or empty id does
	 * nothing, and an id with no matching row updates nothing.
	 */
	public synchronized void markRequestDelivered (String requestID) {
		if (!TextUtils.isEmpty(requestID)) {
			// mark the request as delivered
			
			try {
				ContentValues cv = new ContentValues ();
				
				cv.put("deliverystatus", "delivered");
				
				String selection = "_id=?";
				
				String[] selectionargs = new String[] {requestID};
				
				context.getContentResolver().update(AggregatorContentProvider.contactListRequestsUri, cv, selection, selectionargs);
				
			} catch (Exception e) {
			}
		}				
	}
}
