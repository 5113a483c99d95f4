/*
 * Opens the owner's SMS type chooser for the number picked from a list.
 */
package com.drasarex.tana.ui.fragments;

import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SmsItemListener implements MaterialDialog.ListCallback {
    final Aggregator owner;

    SmsItemListener(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence actionItem) {
        try {
            // Passes the item text as the number, with an empty second argument and "New", the
            // same call SmsNumberPickListener makes. Exceptions are logged under the "SampleApp"
            // tag.
            owner.showSmsTypeChooser(actionItem.toString(), "", "New");
        } catch (Exception ex) {

            Log.e("SampleApp",
                    "Failed to invoke sms", ex);
        }
    }
}
