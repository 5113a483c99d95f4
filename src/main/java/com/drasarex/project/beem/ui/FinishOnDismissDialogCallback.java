/*
 * Button callback that finishes the broadcast compose fragment's activity whether the positive or
 * the negative button is pressed, so either answer closes the screen.
 */
package com.drasarex.project.beem.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class FinishOnDismissDialogCallback extends MaterialDialog.ButtonCallback {
    final broadcastchatcompose_fragment fragment;

    FinishOnDismissDialogCallback(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void onPositive(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }

    public void onNegative(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }
}
