/*
 * Routes the cash delivery preview reply to a dialog once DeliveryPreviewThread has filled
 * fragment.chargeResults. Only the first row counts. Status "0" saves its serviceid in
 * fragment.serviceId and its result as the confirmation text for dialog 2. Any other status shows
 * the result in dialog 0, and an empty list shows a connection error.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

/** Handler that routes the delivery preview response. */
class DeliveryPreviewHandler extends Handler {
    final Tanamoney_quickdeliveryfragment fragment;

    private final MaterialDialog progressDialog;

    DeliveryPreviewHandler(Tanamoney_quickdeliveryfragment fragment,
                           MaterialDialog pd) {
        super();
        this.fragment = fragment;
        this.progressDialog = pd;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before any branch, so the spinner closes even when a missing key throws into
        // the catch.
        progressDialog.cancel();
        try {
            if (!fragment.chargeResults.isEmpty()) {
                fragment.dialogTitle = fragment.getString(R.string.info_title);
                HashMap<String, String> map = fragment.chargeResults.get(0);
                if (map.get("status").toString().equals("0")) {
                    fragment.serviceId = map.get("serviceid").toString();
                    fragment.confirmMessage = map.get("result").toString();
                    fragment.showDialog(2);
                } else {
                    fragment.errorMessage = map.get("result").toString();
                    fragment.showDialog(0);
                }
            } else {
                fragment.errorMessage = "Unable to Connect to Tana Server";
                fragment.showDialog(0);
            }
        } catch (Exception ex) {
        }
    }
}
