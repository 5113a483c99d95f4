/*
 * Dialog button callback that keeps a reference to the fragment; neither the positive nor the
 * negative handler runs any code of its own.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class OtherUserDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickotheruserfragment fragment;

    OtherUserDialogCallback(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }

    public void onPositive(MaterialDialog dialog) {
    }

    public void onNegative(MaterialDialog dialog) {
    }
}
