/*
 * Button callbacks for the SMS screen's message dialog. Both positive and negative callbacks are
 * empty, so neither button triggers further work in the fragment.
 */
package com.drasarex.tana.tellafriend;

import com.afollestad.materialdialogs.MaterialDialog;

class SmsDialogCallback extends MaterialDialog.ButtonCallback {
    final tellafriendsms_fragment owner;

    SmsDialogCallback(final tellafriendsms_fragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {

    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
