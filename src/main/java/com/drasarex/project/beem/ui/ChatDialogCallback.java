package com.drasarex.project.beem.ui;

import android.view.View;

/**
 * Choice 0 captures a photo and choice 1 picks one. Other indices do nothing.
 */
class ChatDialogCallback implements com.afollestad.materialdialogs.h {
    final chatcompose_fragment fragment;

    ChatDialogCallback(chatcompose_fragment chatcompose_fragment) {
        this.fragment = chatcompose_fragment;
    }

    public void a(com.afollestad.materialdialogs.c dialog, View view, int which, CharSequence text) {
        if (which == 0) {
            this.fragment.capturePhoto();
        } else if (which == 1) {
            this.fragment.pickPhoto();
        }
    }
}
