/*
 * Dialog button callback for the premium fragment whose positive and negative handlers are both
 * empty, so neither button triggers any action from here.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

class PremiumDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_premiumfragment premiumFragment;

    PremiumDialogCallback(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
    }
}
