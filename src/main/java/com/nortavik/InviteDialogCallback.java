package com.nortavik;

class InviteDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_invitefragment inviteFragment;

    InviteDialogCallback(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
    }
}
