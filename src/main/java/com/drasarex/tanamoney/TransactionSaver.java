/*
 * Records a finished cash-delivery transfer in the local aggregator content provider, then closes
 * the screen. It is owned by a TransferSuccessTask and reaches the fragment through that task's
 * resultHandler. run builds one ContentValues row: an outgoing money entry of type cashdelivery,
 * status pending, stamped with a formatted time and millisecond times. It inserts the row and then
 * finishes the activity. Any exception, such as a detached fragment, ends run silently and the
 * activity stays open.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class TransactionSaver implements Runnable {
    final TransferSuccessTask owner;
    private final String amount;
    private final String packetId;
    private final String address;
    private final String contactName;
    private final String country;
    private final String city;
    private final String suburb;
    private final String street;
    TransactionSaver(TransferSuccessTask owner, final String amount, final String packetId, final String address, final String contactName, final String country, final String city, final String suburb, final String street) {
        this.owner = owner;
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
            ContentValues cv = new ContentValues();
            // Minute precision with a two-digit year; the row also stores the exact time in
            // datemilli.
            SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm");

            cv.put(
                    "amount",
                    amount
            );

            // Every new row starts as pending; nothing in run changes it later.
            cv.put(
                    "deliverystatus",
                    "pending"
            );

            // Outgoing rows are saved already marked read, with readdate set to the save time in
            // epoch milliseconds as text.
            cv.put(
                    "read",
                    "read"
            );

            cv.put(
                    "readdate",
                    String.valueOf(new Date().getTime())
            );

            cv.put(
                    "direction",
                    "outgoing"
            );

            // The same typeextra value FormFillRunnable filters on, so these rows can later refill
            // the delivery form.
            cv.put(
                    "typeextra",
                    "cashdelivery"
            );

            cv.put(
                    "packetid",
                    packetId
            );

            // address holds the recipient phone text; FormFillRunnable copies it back into
            // recipientField.
            cv.put(
                    "address",
                    address
            );

            cv.put(
                    "contactname",
                    contactName
            );

            cv.put(
                    "country",
                    country
            );

            cv.put(
                    "city",
                    city
            );

            cv.put(
                    "suburb",
                    suburb
            );

            cv.put(
                    "street",
                    street
            );

            cv.put(
                    "type",
                    "money"
            );

            cv.put(
                    "date",
                    df.format(new Date())
            );

            // A separate Date from the one used for "date", so near a minute boundary the two
            // values can fall in different minutes.
            cv.put(
                    "datemilli",
                    String.valueOf(new Date().getTime())
            );

            // Insert comes before finish. If the insert throws, finish is skipped.
            owner.resultHandler.fragment.getActivity().getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri,
                    cv);
            Log.d("money transfer transaction saved", amount);
            owner.resultHandler.fragment.getActivity().finish();
        } catch (Exception nE) {
        }
    }
}
