package com.nortavik;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

/**
 * Both buttons finish the activity, so this dialog always ends the screen however it is dismissed.
 */
class GroupExitDialogCallback extends g {

    final Nortavik_groupfragment fragment;

    GroupExitDialogCallback(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void b(c dialog) {
        fragment.getActivity().finish();
    }

    @Override
    public void a(c dialog) {
        fragment.getActivity().finish();

    }
}
