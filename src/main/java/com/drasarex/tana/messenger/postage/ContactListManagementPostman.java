/*
 * Replays contact-list and profile changes queued as rows in the contact list requests provider.
 * postpendingcontactsmanagement sets the application's flag, runs one step per request type in a
 * fixed order, then clears the flag. Each step queries rows whose deliverystatus is "pending" and
 * whose requesttype matches that step. While connected, it sends each row through the roster or
 * the connection and, on success, marks the row through ContactsListRequestsLibrarian. Rows read
 * while disconnected, or whose send throws, stay pending for a later pass.
 */
package com.drasarex.tana.messenger.postage;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.drasarex.project.beem.service.TanaVcardManager;
import com.drasarex.project.beem.service.XmppConnectionAdapter;
import com.drasarex.project.beem.service.aidl.IRoster;
import com.drasarex.project.beem.service.aidl.ITanaVcardManager;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.messenger.helpers.ContactsListRequestsLibrarian;

public class ContactListManagementPostman {
	private IRoster mAdaptee;
	private Context mContext;
	private XmppConnectionAdapter mConnection;
	private TanaApplication mApplication;
	
	public ContactListManagementPostman(Context cxt,
			IRoster roster,
			XmppConnectionAdapter mcon) {
		this.mContext = cxt;
		this.mAdaptee = roster;
		this.mConnection = mcon;
		if (mContext instanceof TanaApplication) {
			mApplication = (TanaApplication) mContext;
		}
	}
	
	/**
	 * Synchronized on this instance, so a second caller waits until the whole pass has ended.
	 * Within the pass, group creation is sent before any contact is assigned to or removed from a
	 * group.
	 */
	public synchronized void postpendingcontactsmanagement() {
		mApplication.setPostingPendingContactsManagement(true);
		sendpendingaddcontacts();
		sendpendingdeletecontacts();
		sendpendingdeletecontacts();
		sendpendingcreategroup();
		sendpendingsetcontactname();
		sendpendingassigncontacttogroup();
		sendpendingremovecontactfromgroup();
		sendpendingstatusupdate();
		sendpendingavatarupdate();
		mApplication.setPostingPendingContactsManagement(false);
	}
	
	/**
	 * Step 1. Add Pending Contacts
	 */
	private synchronized void sendpendingaddcontacts() {
		// Groups arrive as one comma-separated string in groupnames, split below.
		String[] projection = {"jid", "_id", 
				"groupnames", "contactname"};
		Cursor cursor = mContext.getContentResolver().query(
				AggregatorContentProvider.contactListRequestsUri,
				projection,
				"deliverystatus = ? and " 
				+ "requesttype = ? ",
				new String[]{ "pending", "addcontact" },
				null);
		// An empty result makes moveToFirst return false, so the loop is skipped and only the
		// close runs.
		if (cursor.moveToFirst()) {
			do {
				// While disconnected, this row is skipped and keeps its pending status; the same
				// test guards every step below.
				if (!mConnection.isConnected()) {
				} else {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String name = cursor.getString(cursor.getColumnIndex("contactname"));
					String groupnames = cursor.getString(cursor.getColumnIndex("groupnames"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
					// The group list is a comma-separated string; "a,b" gives two groups, and a
					// null groupnames gives no groups.
					String[] groups = groupnames == null ? new String[0] : groupnames.split(",");
					try {
						// The row is marked delivered only after addPendingContact returns; an
						// exception skips the marking and the loop moves on.
						mAdaptee.addPendingContact(jid, name, groups);
						
						ContactsListRequestsLibrarian requestsLibrarian = new ContactsListRequestsLibrarian(mContext);
						requestsLibrarian.updatemessengercontactrequest(rowId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			} while (cursor.moveToNext());
		}
		// Close failures are ignored so that the pass can continue with the next step.
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Step 2. Delete Pending Contacts
	 */
	private synchronized void sendpendingdeletecontacts() {
		// Deletion needs only the address and the row ID.
		String[] projection = {"jid", "_id"};
		Cursor cursor = mContext.getContentResolver().query(
				AggregatorContentProvider.contactListRequestsUri,
				projection,
				"deliverystatus = ? and " 
				+ "requesttype = ? ",
				new String[]{ "pending", "deletecontact" },
				null);
		if (cursor.moveToFirst()) {
			do {
				if (!mConnection.isConnected()) {
				} else {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
					try {
						// Marked only after the delete call returns, as in the add step.
						mAdaptee.deletePendingContact(jid);
						ContactsListRequestsLibrarian requestsLibrarian = new ContactsListRequestsLibrarian(mContext);
						requestsLibrarian.updatemessengercontactrequest(rowId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			} while (cursor.moveToNext());
		}
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Step 3. Create Pending Group
	 */
	private synchronized void sendpendingcreategroup() {
		String[] projection = {"_id", 
				"groupnames"};
		Cursor cursor = mContext.getContentResolver().query(
				AggregatorContentProvider.contactListRequestsUri,
				projection,
				"deliverystatus = ? and " 
				+ "requesttype = ? ",
				new String[]{ "pending", "addgroup" },
				null);
		if (cursor.moveToFirst()) {
			do {
				if (!mConnection.isConnected()) {
				} else {
					// Here groupnames holds a single group name that is passed whole, not split as
					// in the add step.
					String groupnames = cursor.getString(cursor.getColumnIndex("groupnames"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
					try {
						mAdaptee.createPendingGroup(groupnames);
						
						ContactsListRequestsLibrarian requestsLibrarian = new ContactsListRequestsLibrarian(mContext);
						requestsLibrarian.updatemessengercontactrequest(rowId);
						// The log line runs only after the row has been marked delivered.
						Log.d("Pending create group", groupnames);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			} while (cursor.moveToNext());
		}
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Step 4. Set Pending Contact Name
	 */
	private synchronized void sendpendingsetcontactname() {
		// A rename needs the contact's address and the new name.
		String[] projection = {"jid", "_id", 
				"contactname"};
		Cursor cursor = mContext.getContentResolver().query(
				AggregatorContentProvider.contactListRequestsUri,
				projection,
				"deliverystatus = ? and " 
				+ "requesttype = ? ",
				new String[]{ "pending", "contactsetname" },
				null);
		if (cursor.moveToFirst()) {
			do {
				if (!mConnection.isConnected()) {
				} else {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String contactname = cursor.getString(cursor.getColumnIndex("contactname"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
					try {
						// The name comes straight from the row, and a null value is passed on as
						// null.
						mAdaptee.setPendingContactName(jid, contactname);
						ContactsListRequestsLibrarian requestsLibrarian = new ContactsListRequestsLibrarian(mContext);
						requestsLibrarian.updatemessengercontactrequest(rowId);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			} while (cursor.moveToNext());
		}
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Step 5. Assign Pending Contact to Group
	 */
	private synchronized void sendpendingassigncontacttogroup() {
		// groupnames names the target group for the contact in jid.
		String[] projection = {"jid", "_id", 
				"groupnames"};
		Cursor cursor = mContext.getContentResolver().query(
				AggregatorContentProvider.contactListRequestsUri,
				projection,
				"deliverystatus = ? and " 
				+ "requesttype = ? ",
				new String[]{ "pending", "assigncontacttogroup" },
				null);
		if (cursor.moveToFirst()) {
			do {
				if (!mConnection.isConnected()) {
				} else {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String groupnames = cursor.getString(cursor.getColumnIndex("groupnames"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
					try {
						// The group name is the first argument and the address the second, the
						// reverse of the column order in the projection.
						mAdaptee.addPendingContactToGroup(groupnames, jid);
						ContactsListRequestsLibrarian requestsLibrarian = new ContactsListRequestsLibrarian(mContext);
						requestsLibrarian.updatemessengercontactrequest(rowId);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			} while (cursor.moveToNext());
		}
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Step 6. Remove Pending Contact From Group
	 */
	private synchronized void sendpendingremovecontactfromgroup() {
		// Mirrors the assign step, with the same columns.
		String[] projection = {"jid", "_id", 
				"groupnames"};
		Cursor cursor = mContext.getContentResolver().query(
				AggregatorContentProvider.contactListRequestsUri,
				projection,
				"deliverystatus = ? and " 
				+ "requesttype = ? ",
				new String[]{ "pending", "removecontactfromgroup" },
				null);
		if (cursor.moveToFirst()) {
			do {
				if (!mConnection.isConnected()) {
				} else {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String groupnames = cursor.getString(cursor.getColumnIndex("groupnames"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
					try {
						// Same argument order as addPendingContactToGroup: group first, then
						// address.
						mAdaptee.removePendingContactFromGroup(groupnames, jid);
						ContactsListRequestsLibrarian requestsLibrarian = new ContactsListRequestsLibrarian(mContext);
						requestsLibrarian.updatemessengercontactrequest(rowId);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			} while (cursor.moveToNext());
		}
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Step 7. Update My Status Msg
	 */
	private synchronized void sendpendingstatusupdate() {
		// Only the status text comes from the row.
		String[] projection = {"status", "_id"};
		Cursor cursor = mContext.getContentResolver().query(
				AggregatorContentProvider.contactListRequestsUri,
				projection,
				"deliverystatus = ? and " 
				+ "requesttype = ? ",
				new String[]{ "pending", "updatemystatus" },
				null);
		if (cursor.moveToFirst()) {
			do {
				if (!mConnection.isConnected()) {
				} else {
					String statusmsg = cursor.getString(cursor.getColumnIndex("status"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
					// The same fixed code is sent for every row; only the message text varies.
					int status = 500;
					try {
						// Status changes go through the connection, not the roster.
						mConnection.changeStatus(status, statusmsg);
						ContactsListRequestsLibrarian requestsLibrarian = new ContactsListRequestsLibrarian(mContext);
						requestsLibrarian.updatemessengercontactrequest(rowId);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			} while (cursor.moveToNext());
		}
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Step 8. Update My Avatar Image
	 */
	private synchronized void sendpendingavatarupdate() {
		// The jid column selects the vCard whose avatar is replaced.
		String[] projection = {"avatar", "_id", "jid"};
		Cursor cursor = mContext.getContentResolver().query(
				AggregatorContentProvider.contactListRequestsUri,
				projection,
				"deliverystatus = ? and " 
				+ "requesttype = ? ",
				new String[]{ "pending", "updatemyavatar" },
				null);
		if (cursor.moveToFirst()) {
			do {
				if (!mConnection.isConnected()) {
				} else {
					// The avatar is read as raw bytes exactly as stored in the request row.
					byte[] avatar = cursor.getBlob(cursor.getColumnIndex("avatar"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					try {
						// update avatar
						ITanaVcardManager mVCManager = mConnection.getVcardManager();
						((TanaVcardManager) mVCManager).setVCardAvatar(jid, avatar);
						ContactsListRequestsLibrarian requestsLibrarian = new ContactsListRequestsLibrarian(mContext);
						// Marked delivered only after setVCardAvatar returns.
						requestsLibrarian.updatemessengercontactrequest(rowId);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			} while (cursor.moveToNext());
		}
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
}
