/*
 * Closes the premium fragment's host activity when the dialog's positive button is pressed; the
 * other buttons are not overridden here.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

class PremiumFinishDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_premiumfragment premiumFragment;

    PremiumFinishDialogCallback(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        this.premiumFragment.getActivity().finish();
    }
}
