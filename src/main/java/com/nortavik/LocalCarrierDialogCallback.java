package com.nortavik;

class LocalCarrierDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierDialogCallback(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
    }
}
