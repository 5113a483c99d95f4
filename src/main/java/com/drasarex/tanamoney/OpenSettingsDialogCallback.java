/*
 * Dialog callback that, on the positive button, opens the TanaGlobalSettings screen from the bank
 * fragment's activity; the negative button does nothing and leaves the user where they are.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class OpenSettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_bankfragment bankFragment;

    OpenSettingsDialogCallback(Tanamoney_bankfragment bankFragment) {
        this.bankFragment=bankFragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        Intent i = new Intent(bankFragment.getActivity(), TanaGlobalSettings.class);
        bankFragment.startActivity(i);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
