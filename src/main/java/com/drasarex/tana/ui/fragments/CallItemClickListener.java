/*
 * Handles a tap on a number in a list dialog by handing the tapped text to the call type chooser
 * of the fragment held by the shared listener.
 */
package com.drasarex.tana.ui.fragments;

import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class CallItemClickListener implements MaterialDialog.ListCallback {
    final SelectedContactsActionListener listener;

    CallItemClickListener(SelectedContactsActionListener selectedContactsActionListener) {
        this.listener = selectedContactsActionListener;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // Any exception from the chooser is logged and not rethrown, so the dialog callback
        // returns normally.
        try {
            this.listener.fragment.showCallTypeChooser(text.toString());
        } catch (Exception ex) {
            Log.e("SampleApp", "Failed to invoke call", ex);
        }
    }
}
