/*
 * Handler that reacts to the end of a quick mobile transfer by reading the first entry of the
 * fragment's transferResults. Status "0" starts the save chain: a QuickMobileTransferPostRunnable
 * goes to the front of the looper thread's queue and then posts QuickMobileSaveTransactionTask to
 * the activity handler. Any other status, or an empty list, sets errorMessage and shows dialog 0.
 * The amount, address and contact name to record are fixed when the handler is constructed.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

class QuickMobileTransferHandler
extends Handler {
    private final String address;
    private final MaterialDialog progressDialog;
    private final String amount;
    final Tanamoney_quickmobilefragment fragment;
    private final String contactName;

    QuickMobileTransferHandler(Tanamoney_quickmobilefragment fragment, MaterialDialog progressDialog, String amount, String address, String contactName) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.amount = amount;
        this.address = address;
        this.contactName = contactName;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is cancelled first, so the spinner closes on every outcome.
        this.progressDialog.cancel();
        HashMap<String, String> resultMap = null;
        String responseMessage = null;
        if (!this.fragment.transferResults.isEmpty()) {
            this.fragment.dialogTitle = this.fragment.getString(R.string.info_title);
            resultMap = this.fragment.transferResults.get(0);
            String resultCode = resultMap.get("status").toString();
            responseMessage = resultMap.get("result").toString();
            // On success no dialog is shown, and the server's result text is passed on as the
            // packet id to store. postAtFrontOfQueue makes the runnable run before anything
            // already queued on that looper.
            if (resultCode.equalsIgnoreCase("0")) {
                ((GeneralDialogFragmentActivity)this.fragment.getActivity()).looperThread.looperHandler.postAtFrontOfQueue(new QuickMobileTransferPostRunnable(this, this.amount, responseMessage, this.address, this.contactName));
            } else {
                // Failures only show a dialog; the transfer details held by this handler are
                // dropped.
                this.fragment.errorMessage = resultMap.get("result").toString();
                try {
                    this.fragment.showDialog(0);
                }
                catch (Exception e) {
                }
            }
        } else {
            // An empty list means nothing usable came back, so the fixed connection error text is
            // shown instead of a server message.
            this.fragment.errorMessage = "Unable to Connect to Northwind Server";
            try {
                this.fragment.showDialog(0);
            }
            catch (Exception e) {
            }
        }
    }
}
