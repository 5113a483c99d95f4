/*
 * Handles the end of an SMS invitation request: it cancels the progress dialog, then either shows
 * the first result text in a toast or reports a connection failure.
 */
package com.drasarex.tana.tellafriend;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SmsResultHandler extends Handler {
    private final MaterialDialog progressDialog;
    final tellafriendsms_fragment localSms_fragment;

    SmsResultHandler(tellafriendsms_fragment paramSms_fragment, MaterialDialog paramc) {
        localSms_fragment = paramSms_fragment; progressDialog = paramc;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        progressDialog.cancel();
        // An empty results list is treated as no server reply: dialogMessage is set, then dialog 0
        // is shown, and errors from showing it are ignored.
        if (!localSms_fragment.results.isEmpty()) {
            String str = localSms_fragment.results.get(0).get("result").toString();
            Toast.makeText(localSms_fragment.getActivity(), str, Toast.LENGTH_LONG).show();
        } else {
            localSms_fragment.dialogMessage = "Unable to Connect to Tana Server";
            try {
                localSms_fragment.showDialog(0);
            } catch (Exception localException) {
            }
        }
    }
}
