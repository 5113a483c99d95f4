/*
 * Handles a pick from a destination list by opening the owner's email account chooser.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DestinationItemListener implements MaterialDialog.ListCallback {
    final Aggregator owner;

    DestinationItemListener(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence actionItem) {
        // Row 0 passes an empty string instead of its label. Every other row passes its label
        // text, so a row labelled "a@b" passes "a@b".
        if (which == 0) {
            owner.showEmailAccountChooser("");
        } else {
            owner.showEmailAccountChooser(actionItem.toString());
        }
    }

}
