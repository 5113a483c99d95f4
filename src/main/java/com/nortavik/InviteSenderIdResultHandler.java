package com.nortavik;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

/**
 * Runs after InviteSenderIdThread has finished. When the first entry of queryResults has status
 * "0", each entry's result text is added to the spinner adapter as a sender ID, and the adapter is
 * attached to the spinner. Any other status, or an empty list, leaves the spinner as it was.
 */
class InviteSenderIdResultHandler extends Handler {
    final Nortavik_invitefragment inviteFragment;

    InviteSenderIdResultHandler(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void handleMessage(Message msg) {
        // Any exception, such as a missing key, is swallowed. That ends the loop early and keeps
        // any IDs already added.
        try {
            if (!this.inviteFragment.queryResults.isEmpty()) {
                this.inviteFragment.dialogTitle = this.inviteFragment.getString(R.string.info_title);
                if (this.inviteFragment.queryResults.get(0).get("status").toString().equals("0")) {
                    for (int i = 0; i < this.inviteFragment.queryResults.size(); i++) {
                        String senderid = this.inviteFragment.queryResults.get(i).get("result").toString();
                        this.inviteFragment.spinnerAdapter.add(senderid);
                    }
                    this.inviteFragment.spinner.setAdapter(this.inviteFragment.spinnerAdapter);
                }
            }
        } catch (Exception e) {
        }
    }
}
