/*
 * Callback for the number list that ContactActionListener's SMS option shows. It reaches the
 * Aggregator through parent.owner.
 */
package com.drasarex.tana.ui.fragments;

import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SmsNumberPickListener implements MaterialDialog.ListCallback {
    final ContactActionListener parent;

    SmsNumberPickListener(ContactActionListener contactactionlistener) {
        super();

        this.parent = contactactionlistener;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View v, int which, CharSequence actionItem) {
        try {
            // Each item is one comma-split piece of the contact's DATA3 value. It is passed
            // unchanged with an empty second argument and "New". Failures are logged, not
            // rethrown.
            parent.owner.showSmsTypeChooser(actionItem.toString(), "", "New");
        } catch (Exception ex) {

            Log.e("SampleApp",
                    "Failed to invoke sms", ex);
        }
    }
}
