/*
 * Reloads the owner's ALLLOADER, filtered to the group picked from a list.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class GroupSearchListener implements MaterialDialog.ListCallback {
    final Aggregator owner;

    GroupSearchListener(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence actionItem) {
        // A new Bundle on each pick carries type "group" and the chosen label as search, for
        // example "Work". restartLoader drops the previous load for that id.
        Bundle bundle = new Bundle();

        bundle.putString("type", "group");
        bundle.putString("search", actionItem.toString());
        owner.getLoaderManager().restartLoader(Aggregator.ALLLOADER, bundle,
                owner);

    }

}
