package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that finishes the invite fragment's host activity when the positive
 * button is pressed. It overrides no other button.
 */
class InviteFinishDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_invitefragment inviteFragment;

    InviteFinishDialogCallback(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void onPositive(MaterialDialog dialog) {
        this.inviteFragment.getActivity().finish();
    }
}
