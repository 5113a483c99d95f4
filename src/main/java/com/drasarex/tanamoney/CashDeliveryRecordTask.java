/*
 * Runnable that records a just-sent cash delivery as an outgoing money entry in the aggregator
 * content provider, then closes the hosting activity. The values captured at construction are
 * stored together with fixed markers: deliverystatus "pending", read "read", direction "outgoing",
 * typeextra "cashdelivery" and type "money". The activity is reached through host.owner.fragment,
 * so that chain must still be set when the task runs.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class CashDeliveryRecordTask
implements Runnable {
    private final String amount;
    private final String address;
    private final String country;
    private final String city;
    private final String packetId;
    private final String suburb;
    private final String contactName;
    private final String street;
    final CashDeliveryFragment host;

    CashDeliveryRecordTask(CashDeliveryFragment host, String amount, String packetId, String address, String contactName, String country, String city, String suburb, String street) {
        this.host = host;
        this.amount = amount;
        this.packetId = packetId;
        this.address = address;
        this.contactName = contactName;
        this.country = country;
        this.city = city;
        this.suburb = suburb;
        this.street = street;
    }

    @Override
    public void run() {
        try {
            ContentValues values = new ContentValues();
            // The format gives a two-digit year, month and day plus 24-hour time, so 3:05 in the
            // afternoon is written with the time part "15:05".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
            values.put("amount", this.amount);
            values.put("deliverystatus", "pending");
            values.put("read", "read");
            // readdate and datemilli each read the clock separately, so the two millisecond values
            // can differ slightly. Both are stored as decimal text.
            values.put("readdate", String.valueOf(new Date().getTime()));
            values.put("direction", "outgoing");
            values.put("typeextra", "cashdelivery");
            values.put("packetid", this.packetId);
            values.put("address", this.address);
            values.put("contactname", this.contactName);
            values.put("country", this.country);
            values.put("city", this.city);
            values.put("suburb", this.suburb);
            values.put("street", this.street);
            values.put("type", "money");
            values.put("date", dateFormat.format(new Date()));
            values.put("datemilli", String.valueOf(new Date().getTime()));
            // Any exception here is swallowed. If the insert throws, the finish below is skipped
            // and the activity stays open with nothing recorded.
            this.host.owner.fragment.getActivity().getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
            Log.d("money transfer transaction saved", this.amount);
            this.host.owner.fragment.getActivity().finish();
        }
        catch (Exception e2) {
        }
    }
}
