/*
 * Passes the fragment's messageInput text, as read at click time, to sendMessage.
 */
package com.drasarex.project.beem.ui;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final chatcompose_fragment fragment;

    SendClickListener(chatcompose_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendMessage(fragment.messageInput.getText());
    }
}
