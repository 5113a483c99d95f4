/*
 * Dialog button callback that finishes the fragment's hosting activity when the positive button is
 * pressed. The negative button does nothing, so the screen stays open.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickMobileFinishCallback
extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileFinishCallback(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        this.fragment.getActivity().finish();
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
    }
}
