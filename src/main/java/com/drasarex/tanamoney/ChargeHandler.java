/*
 * Runs after a loader has filled the fragment's chargeResults and sent an empty message. It closes
 * the progress dialog and reads only the first result row. Status "0" stores that row's serviceid
 * as the reference and its result as the confirmation text, then shows dialog 2. Any other status
 * shows the result text in dialog 0. An empty list shows a connection error in dialog 0.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class ChargeHandler extends android.os.Handler {
    final Tanamoney_deliveryfragment fragment;
    private final MaterialDialog dialog;

    ChargeHandler(final Tanamoney_deliveryfragment fragment, final MaterialDialog dialog) {
            this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(final Message m) {
        // Cancelled first, so the progress dialog closes on every path, including when the code
        // below throws into the empty catch.
        dialog.cancel();
        try {
            if (!fragment.chargeResults.isEmpty()) {
                fragment.title = fragment.getString(R.string.info_title);
                HashMap<String, String> obj = fragment.chargeResults.get(0);
                String status = obj.get("status").toString();
                if (status.equals("0")) {
                    fragment.reference = obj.get("serviceid").toString();
                    fragment.confirmMessage = obj.get("result").toString();
                    fragment.showDialog(2);
                } else {
                    fragment.message = obj.get("result").toString();
                    fragment.showDialog(0);
                }
            } else {
                fragment.message = "Unable to Connect to Kestrel Server";
                fragment.showDialog(0);
            }
        } catch (Exception err) {
        }
    }
}
