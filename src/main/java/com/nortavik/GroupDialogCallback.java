package com.nortavik;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

/**
 * Both buttons do nothing, so this dialog only dismisses itself.
 */
class GroupDialogCallback extends g {

    final Nortavik_groupfragment fragment;

    GroupDialogCallback(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void b(c dialog) {
    }

    @Override
    public void a(c dialog) {
    }
}
