/*
 * Finishes a premium send on the UI thread after PremiumSendThread signals. It cancels the
 * progress dialog and checks only the first sendResults entry. Status "0" stores the message in
 * the device SMS store, shows a toast and closes the activity. Any other status shows the server's
 * result text in dialog 0, and an empty list shows a fixed connection-failure text.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drasarex.tana.R;

import java.util.HashMap;

class PremiumSendResultHandler extends Handler {
    private final MaterialDialog progressDialog;
    final PremiumSendClickListener sendClickListener;

    PremiumSendResultHandler(final PremiumSendClickListener listener, final MaterialDialog progressDialog) {
        this.sendClickListener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(final Message msg) {
        this.progressDialog.cancel();
        if (!this.sendClickListener.premiumFragment.sendResults.isEmpty()) {
            this.sendClickListener.premiumFragment.dialogTitle = this.sendClickListener.premiumFragment.getString(R.string.info_title);
            final HashMap<String, String> resultStatus = this.sendClickListener.premiumFragment.sendResults.get(0);
            // equalsIgnoreCase matches "0" exactly as equals would.
            if (resultStatus.get("status").toString().equalsIgnoreCase("0")) {
                final ContentValues values = new ContentValues();
                // Saves the recipients as entered, not the country-code form the thread sent.
                values.put("address", this.sendClickListener.premiumFragment.getRecipients());
                values.put("body", this.sendClickListener.premiumFragment.messageText);
                // Type 2 files the row as a sent message in the platform SMS provider, and the new
                // row's Uri goes to savedSmsUri.
                values.put("type", "2");
                this.sendClickListener.premiumFragment.savedSmsUri = this.sendClickListener.premiumFragment.getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
                Toast.makeText(this.sendClickListener.premiumFragment.getActivity(), "SMS successfully sent", Toast.LENGTH_SHORT).show();
                // The compose screen closes only on this success path.
                this.sendClickListener.premiumFragment.getActivity().finish();
            } else {
                this.sendClickListener.premiumFragment.errorMessage = resultStatus.get("result").toString();
                try {
                    this.sendClickListener.premiumFragment.showDialog(0);
                } catch (Exception ex) {
                }
            }
        } else {
            // No parsed reply entries leads here; the title is not updated, so it keeps its
            // earlier value.
            this.sendClickListener.premiumFragment.errorMessage = "Unable to Connect to Kestrel Server";
            try {
                this.sendClickListener.premiumFragment.showDialog(0);
            } catch (Exception ex2) {
            }
        }
    }
}
