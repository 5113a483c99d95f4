/*
 * Button callback for the broadcast compose fragment in which the positive and negative presses
 * both do nothing beyond what the dialog itself does.
 */
package com.drasarex.project.beem.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class EmptyComposeDialogCallback extends MaterialDialog.ButtonCallback {
    final broadcastchatcompose_fragment fragment;

    EmptyComposeDialogCallback(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void onPositive(MaterialDialog dialog) {

    }

    public void onNegative(MaterialDialog dialog) {

    }
}
