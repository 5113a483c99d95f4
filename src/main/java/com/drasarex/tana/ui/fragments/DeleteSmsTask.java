/*
 * Deletes one SMS row through the content resolver of the fragment's activity, which it reaches
 * through the callback's fragment field.
 */
package com.drasarex.tana.ui.fragments;

import android.net.Uri;

class DeleteSmsTask implements Runnable {
    final DeleteSmsCallback callback;
    private final String messageId;

    DeleteSmsTask(DeleteSmsCallback deleteSmsCallback, String str) {
        this.callback = deleteSmsCallback;
        this.messageId = str;
    }

    @Override
    public void run() {
        Uri deleteUri = Uri.parse("content://sms/" + this.messageId);
        // Any exception is dropped without a trace, including a null activity once the fragment is
        // detached.
        try {
            this.callback.fragment.getActivity().getContentResolver().delete(deleteUri, null, null);
        } catch (Exception e) {
        }
    }
}
