package com.nortavik;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class GroupFinishDialogCallback extends g {

    final Nortavik_groupfragment fragment;

    GroupFinishDialogCallback(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void a(c dialog) {
        // Closes the whole host activity, not just the dialog.
        fragment.getActivity().finish();

    }
}
