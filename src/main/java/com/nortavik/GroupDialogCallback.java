/*
 * Button callback whose positive and negative handlers are both empty, so pressing either button
 * runs no code of its own.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;


class GroupDialogCallback extends MaterialDialog.ButtonCallback {

    final Nortavik_groupfragment fragment;

    GroupDialogCallback(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
    }
}
