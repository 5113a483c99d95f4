package com.drasarex.project.beem.ui;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * onPositive resets the attachment state on a new thread. onNegative does nothing.
 */
class ChatDialogAdapter extends MaterialDialog.ButtonCallback {
    final chatcompose_fragment fragment;

    ChatDialogAdapter(chatcompose_fragment chatcompose_fragment) {
        this.fragment = chatcompose_fragment;
    }

    public void onPositive(MaterialDialog dialog) {
        new Thread(new ClearChatStateRunnable(this)).start();
    }

    public void onNegative(MaterialDialog dialog) {
    }
}
