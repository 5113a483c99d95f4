package com.drasarex.project.beem.ui;

import android.view.View;

/**
 * Close callback from the image window; drops the fragment's current attachment.
 */
class AttachmentCloseListener implements com.poliveira.apps.imagewindow.c {

    final chatcompose_fragment fragment;

    AttachmentCloseListener(chatcompose_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.removeAttachment();
    }
}
