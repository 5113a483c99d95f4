/*
 * Routes the image-source list choice to the chat compose fragment: position 0 captures an image,
 * position 1 picks one, and other positions are ignored.
 */
package com.drasarex.project.beem.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import android.view.View;

class ChatDialogCallback implements MaterialDialog.ListCallback {
    final chatcompose_fragment fragment;

    ChatDialogCallback(chatcompose_fragment chatcompose_fragment) {
        this.fragment = chatcompose_fragment;
    }

    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        if (which == 0) {
            this.fragment.captureImage();
        } else if (which == 1) {
            this.fragment.pickImage();
        }
    }
}
