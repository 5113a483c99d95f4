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
 * Runs on the handler's thread after InviteSendThread has finished. It cancels the progress dialog
 * and then looks at the first entry of the fragment's shared contacts list. An empty list shows a
 * connection error. A status of "0" saves a copy to the SMS sent box, shows a toast and finishes
 * the activity. Any other status shows the server's result text in alert 0.
 */
class InviteSendResultHandler extends Handler {
    final InviteSendClickListener sendClickListener;
    private final MaterialDialog progressDialog;

    InviteSendResultHandler(InviteSendClickListener inviteSendClickListener, MaterialDialog progressDialog) {
        this.sendClickListener = inviteSendClickListener;
        this.progressDialog = progressDialog;
    }

    public void handleMessage(Message msg) {
        this.progressDialog.cancel();
        // The list is empty because the worker clears it before the request and adds nothing when
        // the request or the parsing fails.
        if (this.sendClickListener.inviteFragment.contacts.isEmpty()) {
            this.sendClickListener.inviteFragment.errorMessage = "Unable to Connect to Nimbo Server";
            try {
                this.sendClickListener.inviteFragment.showAlert(0);
            } catch (Exception e) {
            }
        } else {
            this.sendClickListener.inviteFragment.dialogTitle = this.sendClickListener.inviteFragment.getString(R.string.info_title);
            HashMap<String, String> results = this.sendClickListener.inviteFragment.contacts.get(0);
            // Only the first entry's status decides success, even when the reply holds several
            // entries.
            if (results.get("status").toString().equals("0")) {
                ContentValues values = new ContentValues();
                // The saved address is the fragment's raw recipient string, not the normalised
                // numbers that were sent to the server.
                values.put("address", this.sendClickListener.inviteFragment.getRecipientNumbers());
                values.put("body", this.sendClickListener.inviteFragment.messageBody);
                // In the SMS provider, type "2" marks a message as sent, so this copy shows up
                // among sent messages.
                values.put("type", "2");
                this.sendClickListener.inviteFragment.smsUri = this.sendClickListener.inviteFragment.getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
                Toast.makeText(this.sendClickListener.inviteFragment.getActivity(), "SMS successfully sent", Toast.LENGTH_SHORT).show();
                this.sendClickListener.inviteFragment.getActivity().finish();
                return;
            }
            this.sendClickListener.inviteFragment.errorMessage = results.get("result").toString();
            try {
                this.sendClickListener.inviteFragment.showAlert(0);
            } catch (Exception e2) {
            }
        }
    }
}
