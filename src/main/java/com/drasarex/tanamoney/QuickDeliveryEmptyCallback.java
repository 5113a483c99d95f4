/*
 * Button callback whose positive and negative handlers are both empty, so pressing either button
 * triggers no action of its own. It only keeps the fragment.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

/** Dialog callback that does nothing on either button. */
class QuickDeliveryEmptyCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickdeliveryfragment fragment;

    QuickDeliveryEmptyCallback(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
