package com.nortavik;

/**
 * The positive button closes the hosting activity.
 */
class FreeFinishDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_freefragment freeFragment;

    FreeFinishDialogCallback(final Nortavik_freefragment fragment) {
        this.freeFragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
        this.freeFragment.getActivity().finish();
    }
}
