/*
 * Handles the bank transfer reply after QuickBankTransferThread fills fragment.transferResults and
 * sends its message. The constructor holds the amount, recipient address and bank details that
 * were sent. handleMessage cancels the progress dialog and reads only the first result row. On
 * status "0" it queues a BankTransferPoster carrying those details and the server's result text at
 * the front of the activity's looper thread. Any other status shows the result text in dialog 0,
 * and an empty list shows a connection error.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

/**
 * Handles the bank transfer response; on success the transaction is saved on the looper thread.
 */
class QuickBankTransferHandler extends Handler {
    final Tanamoney_quickbankfragment fragment;

    private final MaterialDialog progressDialog;
    private final String amount;
    private final String address;
    private final String accountName;
    private final String accountNumber;
    private final String branch;
    private final String branchCode;
    private final String country;
    private final String bankName;

    QuickBankTransferHandler(Tanamoney_quickbankfragment fragment,
                             MaterialDialog progressDialog,
                             String amount,
                             String address,
                             String accountName,
                             String accountNumber,
                             String branch,
                             String branchCode,
                             String country,
                             String bankName) {
        super();
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.amount = amount;
        this.address = address;
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.branch = branch;
        this.branchCode = branchCode;
        this.country = country;
        this.bankName = bankName;
    }

    @Override
    public void handleMessage(Message message) {
        progressDialog.cancel();
        if (!fragment.transferResults.isEmpty()) {
            fragment.positiveText = fragment.getString(R.string.info_title);
            HashMap<String, String> firstResult = fragment.transferResults.get(0);
            String status = firstResult.get("status").toString();
            String resultText = firstResult.get("result").toString();
            if (status.equalsIgnoreCase("0")) {
                GeneralDialogFragmentActivity activity = (GeneralDialogFragmentActivity) fragment.getActivity();
                // The cast requires the fragment to live in a GeneralDialogFragmentActivity.
                // postAtFrontOfQueue runs the poster next on the looper thread, ahead of anything
                // already queued there.
                activity.looperThread.looperHandler.postAtFrontOfQueue(new BankTransferPoster(this,
                        amount,
                        resultText,
                        address,
                        accountName,
                        accountNumber,
                        branch,
                        branchCode,
                        country,
                        bankName));
            } else {
                fragment.errorMessage = firstResult.get("result").toString();
                // Exceptions from showDialog are dropped so that the handler returns normally.
                try {
                    fragment.showDialog(0);
                } catch (Exception ignored) {
                }
            }
        } else {
            // An empty list means the worker produced no rows, for instance when the POST or the
            // JSON parse failed.
            fragment.errorMessage = "Unable to Connect to Tana Server";
            try {
                fragment.showDialog(0);
            } catch (Exception ignored) {
            }
        }
    }
}
