/*
 * Does the same reset for the broadcast compose fragment reached through a ComposeDialogCallback:
 * clears the attachment fields and hides the preview on the main thread.
 */
package com.drasarex.project.beem.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Resets the compose fragment's attachment state. Its view updates run on the UI thread.
 */
class ClearComposeStateRunnable
        implements Runnable {
    final ComposeDialogCallback callback;

    ClearComposeStateRunnable(ComposeDialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    public void run() {
        // ComposeDialogCallback runs this on a new thread, so the first pass reposts the instance
        // to the main looper and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        try {

            // This must run before attachmentType is set to null; a null value throws, and the
            // silent catch leaves every field unchanged.
            if ((callback.fragment.attachmentType.equalsIgnoreCase("vcard")) || (callback.fragment.attachmentType.equalsIgnoreCase("location"))) {
                callback.fragment.messageInput.setText("");
                callback.fragment.messageInput.setVisibility(View.VISIBLE);
            }

            callback.fragment.hasAttachment = false;
            callback.fragment.attachmentType = null;
            callback.fragment.attachmentUri = null;
            callback.fragment.attachmentPreview.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }
}
