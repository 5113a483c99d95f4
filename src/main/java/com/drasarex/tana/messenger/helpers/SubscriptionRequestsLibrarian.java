/*
 * Uses jid as the key for rows in the aggregator's subscriptions table and moves each row through
 * read, direction, choice and delivery states via the content resolver. Incoming requests are
 * saved as delivered and unread. Answering one, or resending an accept, marks the row outgoing and
 * pending, and updatesubscriptionsent later sets it to delivered. Every method is synchronized and
 * swallows every exception.
 */
package com.drasarex.tana.messenger.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

public class SubscriptionRequestsLibrarian
{
    private Context mContext;

    public SubscriptionRequestsLibrarian(Context applicationContext)
    {
        mContext = applicationContext;
    }

    /**
     * Changes only the read column on rows matching jid; direction and delivery status are left
     * untouched.
     */
    public synchronized void updatesubscriptionasread(String jid)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("read", "read");
            mContext.getContentResolver().update(AggregatorContentProvider.subscriptionsUri, values,
                    "jid=?", new String[]{jid});
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Marks the row read, outgoing and pending, with choice stored as given. This is an update
     * only, so a jid with no existing row gets none.
     */
    public synchronized void updatesubscriptionchoice(String jid,String choice)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("read",
                    "read");
            values.put("direction",
                    "outgoing");
            values.put("subscriptionchoice",choice);
            values.put("deliverystatus",
                    "pending");
            mContext.getContentResolver().update(AggregatorContentProvider.subscriptionsUri, values,
                    "jid=?", new String[]{jid});
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Sets "delivered", the counterpart of the "pending" written by updatesubscriptionchoice and
     * saveoutgoingresendsubscription.
     */
    public synchronized void updatesubscriptionsent(String jid)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("deliverystatus",
                    "delivered");
            mContext.getContentResolver().update(AggregatorContentProvider.subscriptionsUri, values,
                    "jid=?", new String[]{jid});
        }
        catch (Exception e)
        {

        }
    }

    public synchronized void saveincomingsubscription(String from, byte[] datapic)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("jid", from);
            values.put("avatar", datapic);
            values.put("deliverystatus",
                    "delivered");
            values.put("direction",
                    "incoming");
            values.put("read",
                    "pending");
            String[] multiproject = {"_id"};
            String selectioncolumn = "jid=?";
            String[] selectionargs = {from};
            Cursor dataquery = mContext.getContentResolver().query(AggregatorContentProvider.subscriptionsUri,
                    multiproject, selectioncolumn, selectionargs,
                    null);
            // Updates when a row for this jid exists and inserts otherwise. A repeat request from
            // the same jid overwrites its avatar and resets read to "pending", while columns not
            // in values, such as subscriptionchoice, keep their old contents.
            if (dataquery.moveToFirst())
            {
                mContext.getContentResolver().update(AggregatorContentProvider.subscriptionsUri, values,
                        "jid=?", new String[]{from});
            }
            else
            {
                mContext.getContentResolver().insert(AggregatorContentProvider.subscriptionsUri, values);
            }
            dataquery.close();
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Same update-or-insert as saveincomingsubscription, but it writes an outgoing, read, pending
     * accept with no avatar, so an existing row keeps its avatar.
     */
    public synchronized void saveoutgoingresendsubscription(String from)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("jid", from);
            values.put("subscriptionchoice",
                    "accept");
            values.put("deliverystatus",
                    "pending");
            values.put("direction",
                    "outgoing");
            values.put("read",
                    "read");
            String[] multiproject = {"_id"};
            String selectioncolumn = "jid=?";
            String[] selectionargs = {from};
            Cursor dataquery = mContext.getContentResolver().query(AggregatorContentProvider.subscriptionsUri,
                    multiproject, selectioncolumn, selectionargs,
                    null);
            if (dataquery.moveToFirst())
            {
                mContext.getContentResolver().update(AggregatorContentProvider.subscriptionsUri, values,
                        "jid=?", new String[]{from});
            }
            else
            {
                mContext.getContentResolver().insert(AggregatorContentProvider.subscriptionsUri, values);
            }
            dataquery.close();
        }
        catch (Exception e)
        {

        }
    }

}
