/*
 * Dialog button callback whose positive and negative handlers are both empty, so neither button
 * runs any fragment code.
 */
package com.drasarex.tana.tellafriend;

import com.afollestad.materialdialogs.MaterialDialog;

class EmailDialogCallback extends MaterialDialog.ButtonCallback {
    final tellafriendemail_fragment localEmail_fragment;

    EmailDialogCallback(tellafriendemail_fragment paramEmail_fragment) {
        localEmail_fragment = paramEmail_fragment;
    }

    @Override
    public void onPositive(MaterialDialog paramc) {
    }

    @Override
    public void onNegative(MaterialDialog paramc) {
    }
}
