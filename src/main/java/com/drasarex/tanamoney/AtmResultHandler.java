/*
 * Turns the reply to an ATM charge request into a dialog on the fragment. A worker fills
 * fragment.chargeResults and then sends a message. handleMessage reads only the first row: status
 * "0" stores its serviceid as pendingReference and its result as the confirmation text for dialog
 * 2, and any other status shows the result text in dialog 0.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

/**
 * Handles the ATM request response and shows the matching dialog.
 */
class AtmResultHandler extends Handler {
    final Tanamoney_atmfragment fragment;

    private final MaterialDialog progressDialog;

    AtmResultHandler(Tanamoney_atmfragment fragment, MaterialDialog progressDialog) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so
        // handleMessage runs on that thread rather than on the worker that sends the message.
        super();
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message message) {
        // Cancelled before anything else so the spinner closes on every path, including one that
        // throws into the catch below.
        progressDialog.cancel();
        try {
            if (!fragment.chargeResults.isEmpty()) {
                fragment.dialogTitle = fragment.getString(R.string.info_title);
                HashMap<String, String> firstResult = fragment.chargeResults.get(0);
                if (firstResult.get("status").toString().equals("0")) {
                    fragment.pendingReference = firstResult.get("serviceid").toString();
                    fragment.confirmMessage = firstResult.get("result").toString();
                    fragment.showDialog(2);
                } else {
                    fragment.errorMessage = firstResult.get("result").toString();
                    fragment.showDialog(0);
                }
            } else {
                // An empty list means the worker parsed no rows, for example when the request or
                // its JSON failed.
                fragment.errorMessage = "Unable to Connect to Tana Server";
                fragment.showDialog(0);
            }
        } catch (Exception ignored) {
        }
    }
}
