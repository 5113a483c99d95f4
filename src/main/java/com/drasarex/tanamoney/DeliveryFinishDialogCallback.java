/*
 * Button callback for a dialog: the positive button closes the hosting activity, and the negative
 * button does nothing, so the screen stays open.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

/** Dialog callback that closes the hosting activity. */
class DeliveryFinishDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickdeliveryfragment fragment;

    DeliveryFinishDialogCallback(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
