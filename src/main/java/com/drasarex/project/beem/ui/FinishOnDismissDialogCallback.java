package com.drasarex.project.beem.ui;

/**
 * Both methods finish the host activity, so either choice leaves the screen.
 */
class FinishOnDismissDialogCallback extends com.afollestad.materialdialogs.g {
    final broadcastchatcompose_fragment fragment;

    FinishOnDismissDialogCallback(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
        fragment.getActivity().finish();
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
        fragment.getActivity().finish();
    }
}
