/*
 * Button callback that finishes the group fragment's host activity on both the positive and the
 * negative button, so either choice leaves the screen.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;


class GroupExitDialogCallback extends MaterialDialog.ButtonCallback {

    final Nortavik_groupfragment fragment;

    GroupExitDialogCallback(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        fragment.getActivity().finish();

    }
}
