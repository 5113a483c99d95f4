/*
 * Replays roster and profile changes queued while offline. sendPendingRequests runs one helper per
 * request type. Each helper queries the contact list request table for pending rows of its type
 * and applies them through the RosterInterface or the XMPP connection. A row is marked delivered
 * through RequestQueue only after that call returns without throwing, so a failed call or a lost
 * connection leaves it pending for the next pass. The application's request sync flag is raised
 * before the helpers and lowered after them.
 */
package com.drasarex.tana.sync;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.drasarex.project.beem.service.BeemService;
import com.drasarex.project.beem.service.XmppService;
import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.RequestQueue;

public class PendingRequestSync
{
	/**
	 * Carries the contact and group operations; status and avatar changes go through connection
	 * instead.
	 */
	private RosterInterface service;

	private Context mContext;

    private TanaApplication mTanaApp;


    /**
     * Checked before each row, and also used to send status and avatar updates.
     */
    private XmppService connection;



	public PendingRequestSync(Context ctx, RosterInterface srvce, XmppService conn) {
		mContext = ctx;
		service = srvce;
		connection = conn;
		if (mContext instanceof TanaApplication) {
			mTanaApp = (TanaApplication)mContext;
		}
	}



	/**
	 * Helpers run in a fixed order. Within one pass, a group queued for creation is created before
	 * queued assignments of contacts to groups are sent, and contacts are added before deletions
	 * and renames run. The helpers are synchronized on the same instance, and Java monitors are
	 * reentrant, so calling them from here does not block.
	 */
	public synchronized  void sendPendingRequests()
	{
        mTanaApp.setRequestSyncRunning(true);

                // add contacts
                addContacts();

                // deletecontact
                deleteContacts();

                deleteContacts();

                // create group
                createGroups();

                // set contact name
                setContactNames();

                // assign contact to group
                assignContactsToGroups();

                // remove contact from group
                removeContactsFromGroups();

                //update status
                updateStatus();

                //update avatar
                updateAvatar();

                
        mTanaApp.setRequestSyncRunning(false);
		
		
	}

	/**
	 * Each row carries the jid, display name and group list for one contact to add.
	 */
	private synchronized  void addContacts()
	{
		String[] message_projection = new String[]{"jid","_id","groupnames","contactname"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri,message_projection,"deliverystatus = ? and requesttype = ? ", new String[] {"pending", "addcontact"}, null);
		if (cursor.moveToFirst()) {
			do {
				// When disconnected, the row is skipped but the loop still walks the cursor, and
				// skipped rows stay pending for a later pass; every helper below checks the same
				// way.
				if (connection.isConnected()) {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String contactName = cursor.getString(cursor.getColumnIndex("contactname"));
					String groupNames = cursor.getString(cursor.getColumnIndex("groupnames"));
					String requestId = cursor.getString(cursor.getColumnIndex("_id"));

					// groupnames holds a comma-separated list, e.g. "work,friends" becomes
					// {"work", "friends"}; a null value gives an empty group list.
					String[] groups = groupNames == null ? new String[0] : groupNames.split(",");
					try {
						// Group names are not trimmed: "work, friends" sends the group " friends"
						// with its leading space.
						service.addContact(jid, contactName, groups);
						RequestQueue queue = new RequestQueue(mContext);
						// A new RequestQueue per row marks just this request; if the roster call
						// throws, this line is skipped and the request stays pending, the same
						// pattern every helper below follows.
						queue.markRequestDelivered(requestId);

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
	 * Deletion rows need only the jid, which is passed to deleteContact.
	 */
	private synchronized  void deleteContacts()
	{
		String[] message_projection = new String[]{"jid","_id"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri,message_projection,"deliverystatus = ? and requesttype = ? ", new String[] {"pending","deletecontact"}, null);
		if (cursor.moveToFirst()) {
			do {
				if (connection.isConnected()) {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String requestId = cursor.getString(cursor.getColumnIndex("_id"));

					try {
						service.deleteContact(jid);
						RequestQueue queue = new RequestQueue(mContext);
						queue.markRequestDelivered(requestId);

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
	 * Here groupnames holds the name of the one group to create; it is passed whole, without the
	 * comma splitting addContacts does.
	 */
	private synchronized  void createGroups()
	{
		String[] message_projection = new String[]{"_id","groupnames"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri,message_projection,"deliverystatus = ? and requesttype = ? ", new String[] {"pending","addgroup"}, null);
		if (cursor.moveToFirst()) {
			do {
				if (connection.isConnected()) {
					String groupName = cursor.getString(cursor.getColumnIndex("groupnames"));

					String requestId = cursor.getString(cursor.getColumnIndex("_id"));

					try {
						service.createGroup(groupName);
						RequestQueue queue = new RequestQueue(mContext);
						queue.markRequestDelivered(requestId);
						// Logged after marking, so a logged group name means the request was
						// marked delivered.
						Log.d("Pending create group", groupName);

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
	 * Renames send the row's contactname for its jid through setContactName.
	 */
	private synchronized  void setContactNames()
	{
		String[] message_projection = new String[]{"jid","_id","contactname"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri,message_projection,"deliverystatus = ? and requesttype = ? ", new String[] {"pending","contactsetname"}, null);
		if (cursor.moveToFirst()) {
			do {
				if (connection.isConnected()) {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String contactName = cursor.getString(cursor.getColumnIndex("contactname"));

					String requestId = cursor.getString(cursor.getColumnIndex("_id"));

					try {
						service.setContactName(jid,contactName);
						RequestQueue queue = new RequestQueue(mContext);
						queue.markRequestDelivered(requestId);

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
	 * groupnames names a single group, passed whole; addContactToGroup takes the group first and
	 * the jid second.
	 */
	private synchronized  void assignContactsToGroups()
	{
		String[] message_projection = new String[]{"jid","_id","groupnames"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri,message_projection,"deliverystatus = ? and requesttype = ? ", new String[] {"pending","assigncontacttogroup"}, null);
		if (cursor.moveToFirst()) {
			do {
				if (connection.isConnected()) {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String groupName = cursor.getString(cursor.getColumnIndex("groupnames"));

					String requestId = cursor.getString(cursor.getColumnIndex("_id"));

					try {
						service.addContactToGroup(groupName, jid);
						RequestQueue queue = new RequestQueue(mContext);
						queue.markRequestDelivered(requestId);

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
	 * Mirrors assignContactsToGroups: the row's single group name and jid go to
	 * removeContactFromGroup in the same order.
	 */
	private synchronized void removeContactsFromGroups()
	{
		String[] message_projection = new String[]{"jid","_id","groupnames"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri,message_projection,"deliverystatus = ? and requesttype = ? ", new String[] {"pending","removecontactfromgroup"}, null);
		if (cursor.moveToFirst()) {
			do {
				if (connection.isConnected()) {
					String jid = cursor.getString(cursor.getColumnIndex("jid"));
					String groupName = cursor.getString(cursor.getColumnIndex("groupnames"));

					String requestId = cursor.getString(cursor.getColumnIndex("_id"));

					try {
						service.removeContactFromGroup(groupName, jid);
						RequestQueue queue = new RequestQueue(mContext);
						queue.markRequestDelivered(requestId);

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
	 * Status rows carry only a status text; it is sent through the connection with the fixed code
	 * 500, so every queued status uses that same code.
	 */
	private synchronized  void updateStatus()
	{
		String[] message_projection = new String[]{"status","_id"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri,message_projection,"deliverystatus = ? and requesttype = ? ", new String[] {"pending","updatemystatus"}, null);
		if (cursor.moveToFirst()) {
			do {
				if (connection.isConnected()) {
					String status = cursor.getString(cursor.getColumnIndex("status"));

					String requestId = cursor.getString(cursor.getColumnIndex("_id"));

					try {
						 connection.changeStatus(500,status);
						RequestQueue queue = new RequestQueue(mContext);
						queue.markRequestDelivered(requestId);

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
     * Avatar rows carry the image bytes, read with getBlob, and the jid to set them for.
     */
    private synchronized  void updateAvatar()
    {
        String[] message_projection = new String[]{"avatar","_id","jid"};
        Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri,message_projection,"deliverystatus = ? and requesttype = ? ", new String[] {"pending","updatemyavatar"}, null);
        if (cursor.moveToFirst()) {
            do {
                if (connection.isConnected()) {
                    byte[] avatar = cursor.getBlob(cursor.getColumnIndex("avatar"));

                    String requestId = cursor.getString(cursor.getColumnIndex("_id"));
                    String jid = cursor.getString(cursor.getColumnIndex("jid"));

                    // The result of getConnectionState is cast to BeemService; a
                    // ClassCastException or a setAvatar failure is caught below and leaves the
                    // request pending.
                    try {
                        ((BeemService)connection.getConnectionState()).setAvatar(jid,avatar);
                        RequestQueue queue = new RequestQueue(mContext);
                        queue.markRequestDelivered(requestId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } while (cursor.moveToNext());

        }
        // Close errors are ignored so control returns to sendPendingRequests and the helpers after
        // this one still run.
        try {
            cursor.close();
        } catch (Exception e) {
        }


    }

	
}
