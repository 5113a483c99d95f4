/*
 * Dialog callback that retries a transfer. The positive button calls the fragment's submitTransfer
 * again; the negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class RetryDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_deliveryfragment fragment;

    RetryDialogCallback(final Tanamoney_deliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        fragment.submitTransfer();
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
    }
}
