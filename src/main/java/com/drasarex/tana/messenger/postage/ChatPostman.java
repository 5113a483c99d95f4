/*
 * Sends chat messages that were queued as pending, typically while offline.
 * sendingpendingoutgoingchatmessages queries the aggregator details provider for outgoing chat
 * rows that are still pending and have no local media URL. It sends each one through the chat
 * manager to the address with resource, then marks the row sent through ChatsLibrarian. The
 * application's posting-pending-chats flag is true for the length of the pass. The method is
 * synchronized on this instance, so overlapping passes wait for each other.
 */
package com.drasarex.tana.messenger.postage;

import android.content.Context;
import android.database.Cursor;

import com.drasarex.project.beem.service.XmppConnectionAdapter;
import com.drasarex.project.beem.service.aidl.IChat;
import com.drasarex.project.beem.service.aidl.IChatManager;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.messenger.helpers.ChatsLibrarian;

public class ChatPostman {

	private IChatManager mChatManager;
	private XmppConnectionAdapter mConnection;
	private Context mContext;
	private TanaApplication mApplication;
	
	public ChatPostman(Context cxt, IChatManager chatmanager, XmppConnectionAdapter con) {
		this.mContext = cxt;
		this.mConnection = con;
		this.mChatManager = chatmanager;
		if (mContext instanceof TanaApplication) {
			mApplication = (TanaApplication) mContext;
		}
	}
	
	public synchronized void sendingpendingoutgoingchatmessages(){
		mApplication.setPostingPendingChats(true);
		String[] chatprojection = { "address", 
				"msg", "packetid", 
				"subject", "threadid", 
				"_id", "addresswithres"};
		
		// The medialocalurl test keeps rows with media out of this pass; a null URL and an empty
		// one both count as no media.
		Cursor cursor = this.mContext.getContentResolver().query(
				AggregatorContentProvider.aggregatorDetailsUri,
				chatprojection,
				"type= ? and " + 
				"deliverystatus = ? and " +
				"direction = ? and " +
				"(medialocalurl is null or  medialocalurl = ? )", 
				new String[] { 
					"chat", 
					"pending",
					"outgoing",
					""
				}, 
				null);
		if (cursor.moveToFirst()) {
			do {
				// While disconnected the row is left untouched and stays pending for a later pass,
				// but the loop still walks the remaining rows.
				if (!mConnection.isConnected()) {
				} else {
					String msgbody = cursor.getString(cursor.getColumnIndex("msg"));
					
					String jidwithres = cursor.getString(cursor.getColumnIndex("addresswithres"));
					String thread = cursor.getString(cursor.getColumnIndex("threadid"));
					String subject = cursor.getString(cursor.getColumnIndex("subject"));
					String packetid = cursor.getString(cursor.getColumnIndex("packetid"));
					String rowId = cursor.getString(cursor.getColumnIndex("_id"));
							
						// With no chat manager nothing is sent and no row changes state.
						if (mChatManager != null) {
							try {
								IChat mChat = mChatManager.createChat(jidwithres, null);
								mChat.sendPendingMessage(jidwithres, msgbody, subject, packetid, thread);
								// mark the message as sent
								ChatsLibrarian chatmessages = new ChatsLibrarian(mContext);
						        // Marking runs only after sendPendingMessage returns, so a throw
						        // leaves the row pending for a retry, and the catch lets the loop
						        // go on to the next row.
						        chatmessages.updatechatmessagesent(rowId);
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
		mApplication.setPostingPendingChats(false);
	}
}
