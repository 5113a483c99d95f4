/*
 * Writes one outgoing bank money transfer as a row in the aggregator content provider and then
 * closes the hosting activity. All values are fixed at construction. run() builds a ContentValues
 * row marked pending, already read, type money and typeextra bank, then inserts it and finishes
 * the activity. Any exception ends the run silently, so a failed insert also leaves the activity
 * open.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores an outgoing bank money transfer in the aggregator provider and closes the activity.
 */
class BankTransactionSaver implements Runnable {
    /**
     * Gives run() its way back to the activity, through poster.handler.fragment.
     */
    final BankTransferPoster poster;

    private final String amount;
    private final String packetId;
    private final String address;
    private final String accountName;
    private final String accountNumber;
    private final String branch;
    private final String branchCode;
    private final String country;
    private final String bankName;

    BankTransactionSaver(BankTransferPoster poster,
                         String amount,
                         String packetId,
                         String address,
                         String accountName,
                         String accountNumber,
                         String branch,
                         String branchCode,
                         String country,
                         String bankName) {
        this.poster = poster;
        this.amount = amount;
        this.packetId = packetId;
        this.address = address;
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.branch = branch;
        this.branchCode = branchCode;
        this.country = country;
        this.bankName = bankName;
    }

    @Override
    public void run() {
        try {
            ContentValues values = new ContentValues();
            // Two-digit year, month and day, then 24-hour hours and minutes, for the display date
            // column; datemilli keeps the exact epoch milliseconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");

            values.put("amount", amount);
            values.put("deliverystatus", "pending");
            values.put("read", "read");
            // readdate and datemilli each come from a separate new Date(), so they can differ by a
            // few milliseconds.
            values.put("readdate", String.valueOf(new Date().getTime()));
            values.put("direction", "outgoing");
            values.put("typeextra", "bank");
            values.put("packetid", packetId);
            values.put("address", address);
            values.put("bankaccountname", accountName);
            values.put("bankaccountnumber", accountNumber);
            values.put("bankbranch", branch);
            values.put("bankbranchcode", branchCode);
            values.put("bankcountry", country);
            values.put("bankname", bankName);
            values.put("type", "money");
            values.put("date", dateFormat.format(new Date()));
            values.put("datemilli", String.valueOf(new Date().getTime()));

            // The insert runs before finish(), so the row is written by the time the screen
            // closes; if the insert throws, finish() is skipped as well.
            poster.handler.fragment.getActivity().getContentResolver().insert(
                    AggregatorContentProvider.aggregatorDetailsUri,
                    values);

            // The log tag names the event and the message is only the amount.
            Log.d("money transfer transaction saved", amount);
            poster.handler.fragment.getActivity().finish();
        } catch (Exception ignored) {
        }
    }
}
