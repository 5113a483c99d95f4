/*
 * Records subscription decisions in the subscriptions table behind AggregatorContentProvider,
 * keyed by JID. acceptSubscription writes an outgoing, pending "accept" row marked as read, and
 * markSubscriptionDelivered later sets every row for that JID to "delivered". Failures are
 * swallowed.
 */
package com.drasarex.tana.groups;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

public class SubscriptionStore {
	private Context context;
	
	public SubscriptionStore (Context context) {
		this.context = context;
	}
	
	public synchronized void markSubscriptionDelivered (String jid) {
		try {
			ContentValues cv = new ContentValues ();
			
			cv.put("deliverystatus", "delivered");

			String selection = "jid=?";

			context.getContentResolver().update(AggregatorContentProvider.subscriptionsUri, cv, selection, new String[] {jid});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Updates the rows for this JID when the query finds one and inserts a row otherwise, so a
	 * repeated accept rewrites the existing row instead of adding another.
	 */
	public synchronized void acceptSubscription (String jid) {
		try {
			ContentValues cv = new ContentValues ();
		
			cv.put("jid", jid);
			cv.put("subscriptionchoice", "accept");
			cv.put("deliverystatus", "pending");
			cv.put("direction", "outgoing");
			cv.put("read", "read");
			
			String[] projection = new String[] {"_id"};
			String selection = "jid=?";
			
			Cursor c = context.getContentResolver().query(AggregatorContentProvider.subscriptionsUri, projection, selection, new String[] {jid}, null);
			
			if (c.moveToFirst()) {
				
				context.getContentResolver().update(AggregatorContentProvider.subscriptionsUri, cv, selection, new String[] {jid});
				
			} else {
				
				context.getContentResolver().insert(AggregatorContentProvider.subscriptionsUri, cv);
			}
			
			c.close();
		} catch (Exception e) {
		}
	}
}
