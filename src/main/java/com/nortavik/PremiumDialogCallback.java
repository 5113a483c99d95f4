package com.nortavik;

/**
 * Dialog callback whose two button hooks both do nothing.
 */
class PremiumDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_premiumfragment premiumFragment;

    PremiumDialogCallback(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
    }

    @Override
    public void b(final com.afollestad.materialdialogs.c dialog) {
    }
}
