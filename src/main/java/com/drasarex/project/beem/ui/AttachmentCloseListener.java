/*
 * Forwards a tap on the ImageWindow close control to the fragment's confirmRemoveAttachment; the
 * listener keeps only the fragment reference.
 */
package com.drasarex.project.beem.ui;

import com.poliveira.apps.imagewindow.ImageWindow;
import android.view.View;

class AttachmentCloseListener implements ImageWindow.OnCloseListener {

    final chatcompose_fragment fragment;

    AttachmentCloseListener(chatcompose_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseClick(View view) {
        fragment.confirmRemoveAttachment();
    }
}
