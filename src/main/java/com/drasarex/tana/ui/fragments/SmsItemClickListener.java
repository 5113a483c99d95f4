/*
 * Handles a tap on a number in a list dialog by opening the fragment's SMS type chooser for the
 * tapped text, with an empty second argument and New as the third.
 */
package com.drasarex.tana.ui.fragments;

import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SmsItemClickListener implements MaterialDialog.ListCallback {
    final SelectedContactsActionListener listener;

    SmsItemClickListener(SelectedContactsActionListener selectedContactsActionListener) {
        this.listener = selectedContactsActionListener;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // Failures are logged and not rethrown, so the dialog callback returns normally.
        try {
            this.listener.fragment.showSmsTypeChooser(text.toString(), "", "New");
        } catch (Exception ex) {
            Log.e("SampleApp", "Failed to invoke sms", ex);
        }
    }
}
