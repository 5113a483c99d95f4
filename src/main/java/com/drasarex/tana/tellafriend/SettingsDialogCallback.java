/*
 * Dialog button callback for the email fragment: the positive button opens TanaGlobalSettings, and
 * the negative button does nothing.
 */
package com.drasarex.tana.tellafriend;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class SettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final tellafriendemail_fragment localEmail_fragment;

    SettingsDialogCallback(tellafriendemail_fragment paramEmail_fragment) {
        localEmail_fragment = paramEmail_fragment;
    }

    @Override
    public void onPositive(MaterialDialog paramc) {
        // getActivity() is used as the intent's context, so the fragment must be attached when the
        // button is pressed.
        Intent localIntent = new Intent(localEmail_fragment.getActivity(),
                TanaGlobalSettings.class);
        localEmail_fragment.startActivity(localIntent);
    }

    @Override
    public void onNegative(MaterialDialog paramc) {
    }
}
