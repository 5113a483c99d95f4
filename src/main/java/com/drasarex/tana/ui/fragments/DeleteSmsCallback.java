/*
 * Backs a confirm dialog for deleting one SMS: the positive button starts a new thread that
 * deletes the stored message id, and the negative button does nothing.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class DeleteSmsCallback extends MaterialDialog.ButtonCallback {
    final Aggregator fragment;
    private final String messageId;

    DeleteSmsCallback(Aggregator aggregator, String str) {
        this.fragment = aggregator;
        this.messageId = str;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        new Thread(new DeleteSmsTask(this, this.messageId)).start();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
