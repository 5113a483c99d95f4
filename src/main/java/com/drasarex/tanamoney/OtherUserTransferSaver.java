/*
 * Records a sent other-user transfer in the aggregator details provider and then closes the
 * activity. It builds one row marked outgoing, pending and already read, typed "money" with
 * typeextra "otheruser", and stores the service id as packetid. It inserts the row through the
 * content resolver, reaching the fragment via the dispatcher and the result handler.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class OtherUserTransferSaver implements Runnable {



    final OtherUserTransferSaveDispatcher owner;
    private final String amount;
    private final String address;
    private final String serviceid;

    OtherUserTransferSaver(OtherUserTransferSaveDispatcher otherUserTransferSaveDispatcher,
                           String thisamount, String thisserviceid, String thisaddress) {


        owner = otherUserTransferSaveDispatcher;

        amount = thisamount;
        address = thisaddress;
        serviceid = thisserviceid;

    }

    @Override
    public void run() {

        try {

            ContentValues contentValues = new ContentValues();

            // The display date uses a two-digit year and minute precision. readdate and datemilli
            // hold epoch milliseconds as strings taken from separate Date objects, so they can
            // differ by a few milliseconds.
            SimpleDateFormat ft = new SimpleDateFormat("yy/MM/dd HH:mm");
            String thisDate = ft.format(new Date());

            contentValues.put("amount", amount);
            contentValues.put("deliverystatus", "pending");
            contentValues.put("read", "read");
            contentValues.put("readdate", String.valueOf(new Date().getTime()));
            contentValues.put("direction", "outgoing");
            contentValues.put("typeextra", "otheruser");
            contentValues.put("packetid", serviceid);
            contentValues.put("address", address);
            contentValues.put("type", "money");
            contentValues.put("date", thisDate);
            contentValues.put("datemilli", String.valueOf(new Date().getTime()));

            owner.owner.owner.getActivity().getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, contentValues);


            Log.d("money transfer transaction saved", amount);

            //close activity
            owner.owner.owner.getActivity().finish();

        } catch (Exception ex) {

        }

    }

}
