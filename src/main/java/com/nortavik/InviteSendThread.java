package com.nortavik;

import android.os.Handler;
import android.widget.Spinner;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background worker that sends the invite message through a server. It normalises the fragment's
 * comma-separated recipients. It then builds a JSON request holding the username, a fixed code,
 * the numbers, the message body and the chosen sender ID, and posts it. Each entry of the reply's
 * "message" array is copied into the fragment's shared contacts list before
 * InviteSendResultHandler is signalled.
 */
class InviteSendThread extends Thread {
    final InviteSendClickListener sendClickListener;
    private final Spinner senderSpinner;
    private final Handler resultHandler;

    InviteSendThread(InviteSendClickListener inviteSendClickListener, Spinner senderSpinner, Handler resultHandler) {
        this.sendClickListener = inviteSendClickListener;
        this.senderSpinner = senderSpinner;
        this.resultHandler = resultHandler;
    }

    public void run() {
        // The list is cleared first, so a failed request leaves it empty and the handler reports a
        // connection error.
        this.sendClickListener.inviteFragment.contacts.clear();
        String recipients = this.sendClickListener.inviteFragment.getRecipientNumbers();
        // The spinner is read on this background thread. The click listener has already checked
        // that it has a selection.
        String senderId = this.senderSpinner.getSelectedItem().toString();
        String codeParam = "";
        String countryCode = this.sendClickListener.inviteFragment.defaultCountry;
        String[] tempRecipients = recipients.split(",");
        for (int i = 0; i < tempRecipients.length; i++) {
            // A "00" prefix is removed, and a single leading "0" becomes the default country code.
            // With code "234", "0801" becomes "234801". Numbers with no leading zero are kept as
            // they are.
            if (tempRecipients[i].startsWith("0")) {
                if (tempRecipients[i].startsWith("00")) {
                    tempRecipients[i] = tempRecipients[i].replaceFirst("00", "");
                } else {
                    tempRecipients[i] = tempRecipients[i].replaceFirst("0", countryCode);
                }
            }
            // The last number gets no trailing comma, so three numbers are joined as "a,b,c".
            if (i == tempRecipients.length - 1) {
                codeParam = codeParam.concat(tempRecipients[i]);
            } else {
                codeParam = codeParam.concat(tempRecipients[i]).concat(",");
            }
        }
        JSONObject obj = new JSONObject();
        // Any failure while adding keys is ignored, and the request goes out with whatever was
        // set.
        try {
            obj.put("user", this.sendClickListener.inviteFragment.username);
            obj.put("code", "Tana");
            obj.put("number", codeParam);
            obj.put("ad", this.sendClickListener.inviteFragment.messageBody);
            obj.put("senderid", senderId);
        } catch (Exception e) {
        }
        try {
            // Failures here are swallowed. Entries parsed before an error stay in the list.
            JSONArray data = this.sendClickListener.inviteFragment.postJson(this.sendClickListener.inviteFragment.getString(R.string.tana_tellafriendprocessorsms), obj).getJSONArray("message");
            for (int i2 = 0; i2 < data.length(); i2++) {
                HashMap<String, String> data_arr = new HashMap();
                JSONObject c = data.getJSONObject(i2);
                data_arr.put("id", String.valueOf(i2));
                data_arr.put("result", c.getString("result"));
                data_arr.put("status", c.getString("status"));
                this.sendClickListener.inviteFragment.contacts.add(data_arr);
            }
        } catch (JSONException e2) {
        } catch (Exception e3) {
        }
        // The signal is always sent, so the progress dialog is closed even after a failure.
        this.resultHandler.sendEmptyMessage(0);
    }
}
