/*
 * Runs when the email send thread posts its done message. It closes the progress dialog, then
 * shows the first result's text in a long toast, or a connection-failure dialog when results is
 * empty.
 */
package com.drasarex.tana.tellafriend;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class InviteEmailHandler extends Handler {
    final tellafriendemail_fragment owner;
    private final MaterialDialog progressDialog;

    InviteEmailHandler(final tellafriendemail_fragment fragment, final MaterialDialog aProgressDialog) {
        super();
        owner = fragment;
        progressDialog = aProgressDialog;
    }

    public void handleMessage(Message msg) {
        progressDialog.cancel();
        // Only entry 0's "result" value is shown. An empty list is treated as a failed connection.
        if (!owner.results.isEmpty()) {
            HashMap<String, String> tmp = owner.results.get(0);
            String result = tmp.get("result").toString();
            Toast.makeText(owner.getActivity(), result, Toast.LENGTH_LONG).show();
        } else {
            owner.dialogMessage = "Unable to Connect to Tana Server";
            // Showing the dialog is wrapped so that any exception from it stays inside the
            // handler.
            try {
                owner.showDialog(0);
            } catch (Exception e) {
            }
        }
    }
}
