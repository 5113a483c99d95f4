/*
 * Sends outgoing chat messages that were queued while offline. sendPendingMessages queries the
 * aggregator for pending outgoing chat rows with no local media file. It sends each through the
 * ChatManager to the row's full address with resource and marks it delivered through MessageStore,
 * while the application's message sync flag brackets the run.
 */
package com.drasarex.tana.sync;

import android.content.Context;
import android.database.Cursor;

import com.drasarex.project.beem.service.XmppService;
import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.MessageStore;

public class PendingMessageSender
{
	private ChatManager service;

    private Context mContext;

    private TanaApplication mTanaApp;

    private XmppService connection;

	public PendingMessageSender(Context ctx,ChatManager srvce, XmppService conn) {
        mContext = ctx;
        connection = conn;
        service = srvce;

        if (mContext instanceof TanaApplication) {
                mTanaApp = (TanaApplication)mContext;               
        }
	
	}

	/**
	 * Synchronized on the instance, so two passes on one sender never overlap.
	 */
	public synchronized  void sendPendingMessages()
	{
        mTanaApp.setMessageSyncRunning(true);
		String[]  message_projection = new String[]{"address","msg","packetid","subject","threadid","_id","addresswithres"};
		// Rows with a medialocalurl set are not sent from here, nor are incoming, non-chat or
		// already delivered rows.
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, message_projection, "type= ? and deliverystatus = ? and direction = ? and (medialocalurl is null or  medialocalurl = ? )", new String[] {"chat","pending","outgoing",""}, null);
        if (cursor.moveToFirst()) {
			do {
                // The connection is checked per row, so if it drops mid-pass the remaining rows
                // are skipped and stay pending for a later run.
                if (connection.isConnected()) {
                    String message = cursor.getString(cursor.getColumnIndex("msg"));
		            // addresswithres, not address, is the recipient, so the chat goes to the
		            // resource stored with the row.
		            String toUser = cursor.getString(cursor.getColumnIndex("addresswithres"));
		            String threadId = cursor.getString(cursor.getColumnIndex("threadid"));
		            String subject = cursor.getString(cursor.getColumnIndex("subject"));
		            String packetId = cursor.getString(cursor.getColumnIndex("packetid"));
		            String msgId = cursor.getString(cursor.getColumnIndex("_id"));
	            // With no ChatManager nothing is sent and every row stays pending.
	            if (service != null) {
		            try {
			            // markDelivered runs only after sendChatMessage returns without throwing; a failed
			            // send leaves the row pending for a later run.
			            service.openChat(toUser, null).sendChatMessage(toUser, message, subject, packetId, threadId);
			            MessageStore mStore = new MessageStore(mContext);
			            mStore.markDelivered(msgId);

		            } catch (Exception e) {
			            e.printStackTrace();
		            }
	            }

                }
		} while (cursor.moveToNext());

			}
		try {
			cursor.close();
		} catch (Exception e) {
		}
        mTanaApp.setMessageSyncRunning(false);
	}
	
}
