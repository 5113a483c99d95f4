package com.drasarex.project.beem.ui;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * onPositive clears the attachment state on a new thread. onNegative does nothing.
 */
class ComposeDialogCallback extends MaterialDialog.ButtonCallback {
    final broadcastchatcompose_fragment fragment;

    ComposeDialogCallback(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void onPositive(MaterialDialog dialog) {
        new Thread(new ClearComposeStateRunnable(this)).start();
    }

    public void onNegative(MaterialDialog dialog) {
    }
}
