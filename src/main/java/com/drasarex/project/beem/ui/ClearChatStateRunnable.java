/*
 * Clears the attachment fields of the fragment reached through a ChatDialogAdapter and hides the
 * preview, re-running itself on the main thread when started elsewhere.
 */
package com.drasarex.project.beem.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Resets the chat compose attachment state. Its view updates run on the UI thread.
 */
class ClearChatStateRunnable
        implements Runnable {
    final ChatDialogAdapter callback;

    ClearChatStateRunnable(ChatDialogAdapter dialogAdapter) {
        this.callback = dialogAdapter;
    }

    public void run() {
        // ChatDialogAdapter starts this on a new thread, so the first run only posts the same
        // instance to the main looper, where the second run passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        try {

            // attachmentType must be read before it is nulled below; a null value throws here and
            // the catch skips every reset that follows.
            if ((this.callback.fragment.attachmentType.equalsIgnoreCase("vcard")) || (this.callback.fragment.attachmentType.equalsIgnoreCase("location"))) {
                this.callback.fragment.messageInput.setText("");
                this.callback.fragment.messageInput.setVisibility(View.VISIBLE);
            }

            this.callback.fragment.hasAttachment = false;
            this.callback.fragment.attachmentType = null;
            this.callback.fragment.attachmentUri = null;
            this.callback.fragment.attachmentPreview.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
