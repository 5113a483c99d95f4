/*
 * Click handler that opens the broadcast compose fragment's smiley picker, whichever view was
 * clicked.
 */
package com.drasarex.project.beem.ui;

import android.view.View;

class ComposeClickListener implements View.OnClickListener {
    final broadcastchatcompose_fragment fragment;
    ComposeClickListener(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void onClick(View view) {
        this.fragment.launchSmileyPicker();
    }

}
