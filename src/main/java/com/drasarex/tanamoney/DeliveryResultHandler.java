/*
 * Finishes a delivery request on the handler's thread. It closes the progress dialog, then shows
 * dialog 0 with the first result's text, or with a connection error text when there are no
 * results.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class DeliveryResultHandler extends Handler {
    private final MaterialDialog dialog;
    final Tanamoney_deliveryfragment deliveryFragment;

    DeliveryResultHandler(Tanamoney_deliveryfragment deliveryFragment, MaterialDialog dialog) {
        this.deliveryFragment=deliveryFragment;
        this.dialog=dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        dialog.cancel();
        // Any exception in this block is swallowed and no dialog appears, for example a null
        // result value whose toString throws.
        try {

            // Only the first entry's result text is shown and its status is never read, so success
            // and failure both end in the same info dialog.
            if (!deliveryFragment.chargeResults.isEmpty()) {
                deliveryFragment.title = deliveryFragment.getString(R.string.info_title);

                HashMap<String, String> map = deliveryFragment.chargeResults.get(0);
                deliveryFragment.message = map.get("result").toString();

                deliveryFragment.showDialog(0);

            } else {

                deliveryFragment.message = "Unable to Connect to Tana Server";
                deliveryFragment.showDialog(0);
            }
        }
        catch (Exception e)
        {}

    }
}
