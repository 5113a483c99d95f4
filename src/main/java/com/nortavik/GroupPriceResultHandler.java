package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

/**
 * Runs on the handler's thread after GroupPriceCheckThread has finished. It cancels the progress
 * dialog and then shows dialog 0 on the group fragment. The dialog carries either a connection
 * error, when no price entries came back, or the first entry's result text.
 */
class GroupPriceResultHandler extends Handler {
    final GroupSendClickListener sendClickListener;
    private final MaterialDialog progressDialog;

    GroupPriceResultHandler(GroupSendClickListener groupSendClickListener, MaterialDialog progressDialog) {
        this.sendClickListener = groupSendClickListener;
        this.progressDialog = progressDialog;
    }

    public void handleMessage(Message msg) {
        this.progressDialog.cancel();
        // The list is empty when the request or the JSON parsing failed in the worker.
        if (this.sendClickListener.groupFragment.priceResults.isEmpty()) {
            this.sendClickListener.groupFragment.errorMessage = "Unable to Connect to Nimbo Server";
            try {
                this.sendClickListener.groupFragment.showDialog(0);
            } catch (Exception e) {
            }
        } else {
            this.sendClickListener.groupFragment.errorTitle = this.sendClickListener.groupFragment.getString(R.string.info_title);
            // Only the first entry is read. Its result text becomes the dialog message whatever
            // its status, and a status of "0" just returns early after showing it.
            HashMap<String, String> results = this.sendClickListener.groupFragment.priceResults.get(0);
            if (results.get("status").toString().equals("0")) {
                this.sendClickListener.groupFragment.errorMessage = results.get("result").toString();
                this.sendClickListener.groupFragment.showDialog(0);
                return;
            }
            this.sendClickListener.groupFragment.errorMessage = results.get("result").toString();
            try {
                this.sendClickListener.groupFragment.showDialog(0);
            } catch (Exception e2) {
            }
        }
    }
}
