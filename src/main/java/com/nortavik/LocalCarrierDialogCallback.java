package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback for the local carrier fragment. Its positive and negative handlers are
 * both empty, so neither button runs code of its own here.
 */
class LocalCarrierDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierDialogCallback(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void onNegative(MaterialDialog dialog) {
    }

    public void onPositive(MaterialDialog dialog) {
    }
}
