/*
 * Dialog button callback for the quick ATM fragment in which both the positive and negative
 * buttons run no code; the owner reference is stored but never read here.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickAtmNoOpDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_quickatmfragment owner;

    QuickAtmNoOpDialogCallback(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;
    }

    @Override
    public void onPositive(MaterialDialog dialogFragment) {


    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }

}
