package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback for the invite fragment. Both its positive and negative handlers are
 * empty, so neither button runs any code of its own here.
 */
class InviteDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_invitefragment inviteFragment;

    InviteDialogCallback(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void onNegative(MaterialDialog dialog) {
    }

    public void onPositive(MaterialDialog dialog) {
    }
}
