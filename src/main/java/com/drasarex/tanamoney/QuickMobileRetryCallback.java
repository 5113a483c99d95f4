/*
 * Dialog callback whose positive button calls sendTransfer on the fragment. The negative button
 * does nothing, and the callback does not touch the fragment in any other way.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickMobileRetryCallback
extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileRetryCallback(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        this.fragment.sendTransfer();
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
    }
}
