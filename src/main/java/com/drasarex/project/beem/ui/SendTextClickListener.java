/*
 * Click handler that sends whatever the broadcast compose fragment's message input holds, passing
 * the live editable text to sendMessage.
 */
package com.drasarex.project.beem.ui;

import android.view.View;

class SendTextClickListener implements View.OnClickListener {
    final broadcastchatcompose_fragment fragment;
    SendTextClickListener(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void onClick(View view) {
        this.fragment.sendMessage(this.fragment.messageInput.getText());
    }

}
