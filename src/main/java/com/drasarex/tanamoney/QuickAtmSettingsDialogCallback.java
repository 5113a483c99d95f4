/*
 * Dialog button callback for the quick ATM fragment whose positive button starts the
 * TanaGlobalSettings activity with an explicit intent from the fragment's activity, launched
 * through the fragment; the negative button is left empty.
 */
package com.drasarex.tanamoney;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.TanaGlobalSettings;

class QuickAtmSettingsDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_quickatmfragment owner;

    QuickAtmSettingsDialogCallback(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;
    }

    @Override
    public void onPositive(MaterialDialog dialogFragment) {

        Intent mainIntent = new Intent(owner.getActivity(), TanaGlobalSettings.class);
        owner.startActivity(mainIntent);

    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }

}
