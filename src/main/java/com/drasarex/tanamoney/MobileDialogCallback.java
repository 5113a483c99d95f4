/*
 * Dialog button callback for Tanamoney_mobilefragment. It only stores the fragment, and neither
 * button does anything to it.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class MobileDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_mobilefragment fragment;

    MobileDialogCallback(final Tanamoney_mobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
    }

}
