/*
 * Dialog button callback for the other-user fragment: the positive button finishes the hosting
 * activity, closing the screen, and the negative button runs no code.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class OtherUserFinishDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_otheruserfragment owner;

    OtherUserFinishDialogCallback(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;
    }

    @Override
    public void onPositive(MaterialDialog dialogFragment) {

        owner.getActivity().finish();

    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }

}
