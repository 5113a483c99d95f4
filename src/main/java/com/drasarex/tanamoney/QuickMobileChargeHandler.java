/*
 * Handler that runs when a charge request finishes. It closes the progress dialog and reports the
 * outcome through the fragment's dialog 0, using only the first entry of chargeResults as the
 * message text.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;

import java.util.HashMap;

class QuickMobileChargeHandler
extends Handler {
    private final MaterialDialog progressDialog;
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileChargeHandler(Tanamoney_quickmobilefragment fragment, MaterialDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is cancelled before anything else so the spinner closes even if building the
        // message throws.
        this.progressDialog.cancel();
        try {
            if (!this.fragment.chargeResults.isEmpty()) {
                this.fragment.dialogTitle = this.fragment.getString(R.string.info_title);
                HashMap<String, String> map = this.fragment.chargeResults.get(0);
                this.fragment.errorMessage = map.get("result").toString();
                this.fragment.showDialog(0);
            } else {
                // An empty list counts as a connection failure, since QuickMobileChargeThread
                // clears the list before calling the server.
                this.fragment.errorMessage = "Unable to Connect to Northwind Server";
                this.fragment.showDialog(0);
            }
        }
        catch (Exception e2) {
        }
    }
}
