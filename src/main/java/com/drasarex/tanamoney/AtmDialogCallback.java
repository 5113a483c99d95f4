/*
 * Dialog button callback tied to a Tanamoney_atmfragment; both the positive and the negative
 * handler are empty, so a press runs no code of its own.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class AtmDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_atmfragment fragment;

    AtmDialogCallback(Tanamoney_atmfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
