/*
 * Dialog button callback for the other-user fragment whose positive button opens the
 * TanaGlobalSettings activity through an explicit intent built from the fragment's activity and
 * started through the fragment; the negative button is empty.
 */
package com.drasarex.tanamoney;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.TanaGlobalSettings;

class OtherUserSettingsDialogCallback extends MaterialDialog.ButtonCallback {


    final Tanamoney_otheruserfragment owner;

    OtherUserSettingsDialogCallback(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;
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
