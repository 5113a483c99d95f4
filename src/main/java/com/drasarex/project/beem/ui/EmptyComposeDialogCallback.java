package com.drasarex.project.beem.ui;

/**
 * Both methods are intentionally empty, so the dialog only closes.
 */
class EmptyComposeDialogCallback extends com.afollestad.materialdialogs.g {
    final broadcastchatcompose_fragment fragment;

    EmptyComposeDialogCallback(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void a(com.afollestad.materialdialogs.c dialog) {

    }

    public void b(com.afollestad.materialdialogs.c dialog) {

    }
}
