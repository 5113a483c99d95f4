/*
 * Dialog button callback for the delivery fragment. The positive button finishes the hosting
 * activity; the negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class FinishDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_deliveryfragment fragment;

    FinishDialogCallback(final Tanamoney_deliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        // Needs the fragment to be attached, or getActivity returns null.
        fragment.getActivity().finish();
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
    }
}
