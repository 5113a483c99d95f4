package com.nortavik;

class InviteFinishDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_invitefragment inviteFragment;

    InviteFinishDialogCallback(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
        this.inviteFragment.getActivity().finish();
    }
}
