/*
 * Dialog button callback whose positive and negative actions both do nothing, leaving the fragment
 * untouched whichever button is pressed.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickMobileDialogCallback
extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileDialogCallback(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
    }
}
