/*
 * Shows the outcome of a price check on the UI thread. It cancels the progress dialog. If
 * priceResults has entries, it sets the info title and puts the first entry's result text into
 * errorMessage for dialog 0. With no entries, a fixed connection-failure text is shown instead.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class PremiumPriceResultHandler extends Handler {
    private final MaterialDialog progressDialog;
    final PremiumPriceClickListener priceClickListener;

    PremiumPriceResultHandler(final PremiumPriceClickListener listener, final MaterialDialog progressDialog) {
        this.priceClickListener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Cancelled first, so the progress dialog closes on every path.
        this.progressDialog.cancel();
        if (!this.priceClickListener.premiumFragment.priceResults.isEmpty()) {
            this.priceClickListener.premiumFragment.dialogTitle = this.priceClickListener.premiumFragment.getString(R.string.info_title);
            final HashMap<String, String> resultStatus = this.priceClickListener.premiumFragment.priceResults.get(0);
            // Both status branches show the server's result text through dialog 0, so a price is
            // shown the same way as a refusal.
            if (resultStatus.get("status").toString().equals("0")) {
                this.priceClickListener.premiumFragment.errorMessage = resultStatus.get("result").toString();
                this.priceClickListener.premiumFragment.showDialog(0);
            } else {
                this.priceClickListener.premiumFragment.errorMessage = resultStatus.get("result").toString();
                this.priceClickListener.premiumFragment.showDialog(0);
            }
        } else {
            // Reached when the thread added no entries, such as after a failed request or a reply
            // without a "price" array. The title keeps its earlier value.
            this.priceClickListener.premiumFragment.errorMessage = "Unable to Connect to Kestrel Server";
            try {
                this.priceClickListener.premiumFragment.showDialog(0);
            } catch (Exception ex) {
            }
        }
    }
}
