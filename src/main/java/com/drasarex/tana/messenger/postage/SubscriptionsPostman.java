/*
 * Sends the user's queued answers to contact subscription requests over XMPP. Each pending
 * outgoing row of the subscriptions table becomes a subscribe presence when its stored choice is
 * "accept", or an unsubscribe presence for any other choice, and is marked sent once the packet
 * goes out. The posting flag on the TanaApplication is true for the whole pass, so the context
 * must be that application.
 */
package com.drasarex.tana.messenger.postage;

import android.content.Context;
import android.database.Cursor;

import com.drasarex.project.beem.service.XmppConnectionAdapter;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.messenger.helpers.SubscriptionRequestsLibrarian;

import org.jivesoftware.smack.packet.Presence;

public class SubscriptionsPostman {

    private Context mContext;
    private TanaApplication mApplication;
    private XmppConnectionAdapter mConnection;

    public SubscriptionsPostman(Context cxt,XmppConnectionAdapter con) {

        mContext = cxt;
        mConnection = con;

        if(mContext instanceof TanaApplication)
        {
            mApplication = (TanaApplication)mContext;
        }


    }

    /**
     * synchronized, so two passes on the same instance cannot send the same pending rows at once.
     */
    public synchronized void postpendingsubscriptions()
    {
        mApplication.setPostingPendingSubscriptions(true);

        String[] requestsprojection = {
                "jid",
                "subscriptionchoice"

        };

        Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.subscriptionsUri,requestsprojection,
                "direction= ? and deliverystatus = ? ", new String[] {"outgoing",
                "pending"}, null);

        if(cursor.moveToFirst()) {
            do {
                // While disconnected, rows are skipped unchanged and stay pending for the next
                // pass.
                if(mConnection.isConnected()) {
                    String jid = cursor.getString(cursor.getColumnIndex("jid"));
                    String choice = cursor.getString(cursor.getColumnIndex("subscriptionchoice"));
                    try {
                        Presence presence;

                        if (choice.equalsIgnoreCase("accept")) {
                            presence = new Presence(Presence.Type.subscribe);
                        } else {
                            presence = new Presence(Presence.Type.unsubscribe);
                        }

                        presence.setTo(jid);
                        // The row is marked sent only after sendPacket returns. A failure skips
                        // the update and is silently ignored.
                        mConnection.getAdaptee().sendPacket(presence);

                        SubscriptionRequestsLibrarian friendrequest = new SubscriptionRequestsLibrarian(mContext);
                        friendrequest.updatesubscriptionsent(jid);

                    } catch (Exception e) {

                    }
                }
            } while (cursor.moveToNext());
        }

        try{
            cursor.close();
        }
        catch (Exception e){

        }

        mApplication.setPostingPendingSubscriptions(false);

    }

}
