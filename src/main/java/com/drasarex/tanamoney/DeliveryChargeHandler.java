/*
 * Shows the reply to a cash delivery charge query as an info dialog. It runs after
 * DeliveryChargeThread has filled fragment.chargeResults and sent its message. It always uses
 * dialog 0: the first row's result text when rows exist, or a connection error when the list is
 * empty. The status field is never consulted.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class DeliveryChargeHandler extends Handler {
    final Tanamoney_quickdeliveryfragment fragment;

    private final MaterialDialog progressDialog;

    DeliveryChargeHandler(Tanamoney_quickdeliveryfragment fragment,
                          MaterialDialog pd) {
        super();
        this.fragment = fragment;
        this.progressDialog = pd;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cancelled before the results are read, so the spinner closes even if a missing key
        // throws into the catch.
        progressDialog.cancel();
        try {
            if (!fragment.chargeResults.isEmpty()) {
                fragment.dialogTitle = fragment.getString(R.string.info_title);
                HashMap<String, String> map = fragment.chargeResults.get(0);
                fragment.errorMessage = map.get("result").toString();
                fragment.showDialog(0);
            } else {
                fragment.errorMessage = "Unable to Connect to Tana Server";
                fragment.showDialog(0);
            }
        } catch (Exception ex) {
        }
    }
}
