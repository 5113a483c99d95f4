/*
 * Dialog button callback for the quick ATM fragment: the positive button finishes the hosting
 * activity, closing the screen, and the negative button runs no code.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickAtmFinishDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_quickatmfragment owner;

    QuickAtmFinishDialogCallback(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;
    }

    @Override
    public void onPositive(MaterialDialog dialogFragment) {

        owner.getActivity().finish();

    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }

}
