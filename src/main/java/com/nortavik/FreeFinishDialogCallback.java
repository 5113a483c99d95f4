/*
 * Closes the free fragment's host activity when the dialog's positive button is pressed; the other
 * dialog buttons are not overridden here.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

class FreeFinishDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_freefragment freeFragment;

    FreeFinishDialogCallback(final Nortavik_freefragment fragment) {
        this.freeFragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        this.freeFragment.getActivity().finish();
    }
}
