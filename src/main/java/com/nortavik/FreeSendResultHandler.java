/*
 * Finishes a free send on the UI thread once FreeSendThread posts its empty message. It cancels
 * the progress dialog, then looks at the first entry of the fragment's sendResults. Status "0"
 * saves the message to the device SMS store, shows a toast and closes the activity; any other
 * status puts the server's result text into errorMessage for error dialog 0. With no entries, a
 * fixed connection-failure text is shown instead.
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

class FreeSendResultHandler extends Handler {
    private final MaterialDialog progressDialog;
    final FreeSendClickListener sendClickListener;

    FreeSendResultHandler(final FreeSendClickListener listener, final MaterialDialog progressDialog) {
        this.sendClickListener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(final Message msg) {
        this.progressDialog.cancel();
        // An empty sendResults list means no parsed reply and is reported as a connection failure.
        if (!this.sendClickListener.freeFragment.sendResults.isEmpty()) {
            // Set only when a reply entry exists; on the connection-failure path the title keeps
            // its earlier value.
            this.sendClickListener.freeFragment.dialogTitle = this.sendClickListener.freeFragment.getActivity().getResources().getString(R.string.info_title);
            final HashMap<String, String> resultStatus = this.sendClickListener.freeFragment.sendResults.get(0);
            // Only the first reply entry decides the outcome, so with several recipients the later
            // entries are never looked at.
            if (resultStatus.get("status").toString().equals("0")) {
                final ContentValues values = new ContentValues();
                // The stored address is the recipient string as entered, not the country-code form
                // the thread sent.
                values.put("address", this.sendClickListener.freeFragment.getRecipientsString());
                values.put("body", this.sendClickListener.freeFragment.message);
                // Type 2 files the row as a sent message in the platform SMS provider.
                values.put("type", "2");
                // The Uri of the inserted row is kept in savedSmsUri.
                this.sendClickListener.freeFragment.savedSmsUri = this.sendClickListener.freeFragment.getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
                Toast.makeText(this.sendClickListener.freeFragment.getActivity(), "SMS successfully sent", Toast.LENGTH_SHORT).show();
                this.sendClickListener.freeFragment.getActivity().finish();
            } else {
                // The server's own result text becomes the dialog message; any exception from
                // showErrorDialog is caught, and the progress dialog is already gone by then.
                this.sendClickListener.freeFragment.errorMessage = resultStatus.get("result").toString();
                try {
                    this.sendClickListener.freeFragment.showErrorDialog(0);
                } catch (Exception ex) {
                }
            }
        } else {
            this.sendClickListener.freeFragment.errorMessage = "Unable to Connect to Kestrel Server";
            try {
                this.sendClickListener.freeFragment.showErrorDialog(0);
            } catch (Exception ex2) {
            }
        }
    }
}
