/*
 * Main-thread handler that SendClickListener creates for route 0. The message's contents are
 * ignored; only the first entry of sendResults decides the outcome. Status "0" means success: one
 * sent-box row is stored with the whole group string as its address and messageBody as its body,
 * its Uri is kept in smsUri, a toast is shown and the activity closes. Any other status puts that
 * entry's "result" text into errorMessage and shows dialog 0.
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

/**
 * Runs after GroupSmsThread finishes; it closes the progress dialog, then records the sent message
 * or shows the error from sendResults.
 */
class SendResultHandler extends Handler {

    final SendClickListener listener;
    private final MaterialDialog progressDialog;
    private final String phoneNumber;

    SendResultHandler(SendClickListener listener, MaterialDialog dialog, String groupString) {
        this.listener = listener;
        this.progressDialog = dialog;
        this.phoneNumber = groupString;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cancelling first removes the progress dialog on every path, error dialogs included.
        progressDialog.cancel();
        if (!listener.fragment.sendResults.isEmpty()) {
            // errorTitle is set before the status check, so dialog 0 in the else branch shows the
            // info title.
            listener.fragment.errorTitle = listener.fragment.getString(R.string.info_title);
            HashMap<String, String> map = listener.fragment.sendResults.get(0);
            if (map.get("status").toString().equals("0")) {
                ContentValues values = new ContentValues();
                // phoneNumber holds the comma-separated group string given by SendClickListener,
                // not a single number.
                values.put("address", phoneNumber);
                values.put("body", listener.fragment.messageBody);
                values.put("type", "2");
                listener.fragment.smsUri = listener.fragment.getActivity().getContentResolver()
                        .insert(Uri.parse("content://sms/"), values);
                Toast.makeText(listener.fragment.getActivity(),
                        "SMS successfully sent", Toast.LENGTH_SHORT)
                        .show();
                listener.fragment.getActivity().finish();
            } else {
                // The server's own "result" text becomes the dialog message, e.g. a rejection
                // reason.
                listener.fragment.errorMessage = map.get("result").toString();
                try {
                    listener.fragment.showDialog(0);
                } catch (Exception ignored) {
                }
            }
        } else {
            // An empty sendResults list is reported as a failure to connect.
            listener.fragment.errorMessage = "Unable to Connect to Tana Server";
            try {
                listener.fragment.showDialog(0);
            } catch (Exception ignored) {
            }
        }
    }
}
