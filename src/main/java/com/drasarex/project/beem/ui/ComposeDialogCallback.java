package com.drasarex.project.beem.ui;

/**
 * Method a clears the attachment state on a new thread. Method b does nothing.
 */
class ComposeDialogCallback extends com.afollestad.materialdialogs.g {
    final broadcastchatcompose_fragment fragment;

    ComposeDialogCallback(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
        new Thread(new ClearComposeStateRunnable(this)).start();
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
