/*
 * Sends the user's pending answers to XMPP subscription requests. Each outgoing, pending row in
 * the subscriptions provider becomes a presence packet addressed to the row's jid, then is marked
 * delivered through SubscriptionStore. The pass sets the app's subscription-sync flag while it
 * runs.
 */
package com.drasarex.tana.sync;

import android.content.Context;
import android.database.Cursor;

import com.drasarex.project.beem.service.XmppService;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.SubscriptionStore;

import org.jivesoftware.smack.packet.Presence;

public class SubscriptionResponder {
    private Context context;
    private XmppService xmpp;
    private TanaApplication app;

    public SubscriptionResponder(Context context, XmppService xmpp) {
        this.context = context;
        this.xmpp = xmpp;
        if(context instanceof TanaApplication) {
            this.app = (TanaApplication) this.context;
        }
    }
    /**
     * synchronized stops two passes on the same instance from interleaving and sending the same
     * pending row twice; like the media passes, it needs the TanaApplication context for its flag
     * calls.
     */
    public synchronized void sendSubscriptionResponses() {
        this.app.setSubscriptionSyncRunning(true);
        String[] subscriptionQueryColumns = new String[] {"jid","subscriptionchoice" };
        Cursor subscriptionStoreCursor = context.getContentResolver().query(AggregatorContentProvider.subscriptionsUri, subscriptionQueryColumns,
                "direction= ? and deliverystatus = ? ",
                new String[]{"outgoing", "pending"}, null);
        if(subscriptionStoreCursor.moveToFirst()) {
            do {
                // Rows met while disconnected are skipped but left pending for a later pass.
                if(xmpp.isConnected()) {
                    String jid = subscriptionStoreCursor.getString(subscriptionStoreCursor.getColumnIndex("jid"));
                    String subscriptionChoice = subscriptionStoreCursor.getString(subscriptionStoreCursor.getColumnIndex("subscriptionchoice"));
                    try {
                        Presence availablePresence;
                        // Only "accept", in any letter case, sends subscribe; every other choice,
                        // including any unknown value, sends unsubscribe.
                        if(subscriptionChoice.equalsIgnoreCase("accept")) {
                            availablePresence = new Presence(Presence.Type.subscribe);
                        } else {
                            availablePresence = new Presence(Presence.Type.unsubscribe);
                        }
                        availablePresence.setTo(jid);
                        xmpp.getConnection().sendPacket(availablePresence);
                        SubscriptionStore subscriptionStore = new SubscriptionStore(context);
                        // The row is marked delivered only after sendPacket returns; an exception
                        // skips the mark, so that row is retried on the next pass.
                        subscriptionStore.markSubscriptionDelivered(jid);
                    } catch (Exception e ) {

                    }

                }
            } while(subscriptionStoreCursor.moveToNext());
        }
        try {
            subscriptionStoreCursor.close();
        } catch (Exception e ) {

        }

        this.app.setSubscriptionSyncRunning(false);
    }
}
