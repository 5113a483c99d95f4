/*
 * Records a finished bank transfer as an outgoing, pending money entry in the aggregator content
 * provider, then closes the bank screen. It reaches the fragment through the
 * BankTransferSuccessRunnable that created it: that runnable's resultHandler holds the bank
 * fragment. Besides the transfer details passed to the constructor, the row gets fixed type and
 * direction values and two timestamps, a formatted date for display and epoch milliseconds for
 * sorting or comparison.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class SaveBankTransactionTask implements Runnable{

    final BankTransferSuccessRunnable transferHandler;
    private final String amount;
    private final String accountName;
    private final String bankName;
    private final String country;
    private final String packetId;
    private final String branch;
    private final String accountNumber;
    private final String branchCode;
    private final String address;

    SaveBankTransactionTask(BankTransferSuccessRunnable transferHandler, String amount, String packetId, String address, String accountName, String accountNumber, String branch, String branchCode, String country, String bankName){
        this.transferHandler=transferHandler;
        this.amount = amount;
        this.packetId = packetId;
        this.address = address;
        this.accountName=accountName;
        this.accountNumber=accountNumber;
        this.branch=branch;
        this.branchCode=branchCode;
        this.country=country;
        this.bankName=bankName;

    }

    @Override
    public void run() {


        try {
            ContentValues values = new ContentValues();

            // Two-digit year and 24-hour clock, so an afternoon transfer shows an hour such as 14
            // rather than 2, and the year shows only its last two digits.
            SimpleDateFormat sdf = new SimpleDateFormat(

                    "yy/MM/dd HH:mm");


            values.put("amount", amount);

            // An outgoing entry starts as pending and already read; readdate and datemilli both
            // hold milliseconds since the epoch taken at save time.
            values.put("deliverystatus", "pending");
            values.put("read", "read");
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

            values.put("date", sdf.format( new Date() ));
            values.put("datemilli", String.valueOf(new Date().getTime()));


            // If getActivity returns null or the insert throws, the catch below swallows the
            // error, and finish is skipped as well.
            transferHandler.resultHandler.bankFragment.getActivity().getContentResolver().insert(
                    AggregatorContentProvider.aggregatorDetailsUri, values);
            Log.d("money transfer transaction saved", amount);

            // Finishing only after the insert has returned means a failed save leaves the user on
            // the transfer screen.
            transferHandler.resultHandler.bankFragment.getActivity().finish();

        } catch (Exception ex) {

        }


    }
}
