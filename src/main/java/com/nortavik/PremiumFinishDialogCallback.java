package com.nortavik;

/**
 * The positive button closes the hosting activity.
 */
class PremiumFinishDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_premiumfragment premiumFragment;

    PremiumFinishDialogCallback(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
        this.premiumFragment.getActivity().finish();
    }
}
