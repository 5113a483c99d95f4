/*
 * Routes the photo-source list choice to the broadcast compose fragment: position 0 captures a new
 * photo, position 1 picks an existing one, and any other position does nothing.
 */
package com.drasarex.project.beem.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import android.view.View;

class AttachmentPickerCallback implements MaterialDialog.ListCallback {
    final broadcastchatcompose_fragment fragment;

    AttachmentPickerCallback(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;

    }

    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence chars) {
        if (which == 0) {
            this.fragment.capturePhoto();
        } else if (which == 1) {
            this.fragment.pickPhoto();
        }
    }

}
