/*
 * Button callback that finishes the host activity only on the positive button; other buttons keep
 * the inherited handlers.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;


class GroupFinishDialogCallback extends MaterialDialog.ButtonCallback {

    final Nortavik_groupfragment fragment;

    GroupFinishDialogCallback(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        fragment.getActivity().finish();

    }
}
