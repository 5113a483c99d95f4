/*
 * Final step of a successful quick mobile transfer. It stores the transfer as an outgoing
 * mobile-wallet money row in the aggregator content provider, marked pending and read, then
 * finishes the activity. The task is posted by QuickMobileTransferPostRunnable and reaches the
 * fragment through poster.handler.fragment.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class QuickMobileSaveTransactionTask
implements Runnable {
    private final String address;
    private final String amount;
    /**
     * This holds the server's result text from the successful transfer, not a value the user
     * typed.
     */
    private final String packetid;
    private final String contactName;
    final QuickMobileTransferPostRunnable poster;

    QuickMobileSaveTransactionTask(QuickMobileTransferPostRunnable poster, String amount, String packetid, String address, String contactName) {
        this.poster = poster;
        this.amount = amount;
        this.packetid = packetid;
        this.address = address;
        this.contactName = contactName;
    }

    @Override
    public void run() {
        try {
            ContentValues values = new ContentValues();
            // The date text uses a two-digit year, month and day plus 24-hour time. readdate and
            // datemilli hold raw milliseconds as decimal text, each read from the clock
            // separately.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
            values.put("amount", this.amount);
            values.put("deliverystatus", "pending");
            values.put("read", "read");
            values.put("readdate", String.valueOf(new Date().getTime()));
            values.put("direction", "outgoing");
            values.put("typeextra", "mobilewallet");
            values.put("packetid", this.packetid);
            values.put("address", this.address);
            values.put("contactname", this.contactName);
            values.put("type", "money");
            values.put("date", dateFormat.format(new Date()));
            values.put("datemilli", String.valueOf(new Date().getTime()));
            this.poster.handler.fragment.getActivity().getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
            Log.d("money transfer transaction saved", this.amount);
            // finish runs only after the insert returns. An exception from the insert is swallowed
            // and leaves the activity open with no row saved.
            this.poster.handler.fragment.getActivity().finish();
        }
        catch (Exception e2) {
        }
    }
}
