/*
 * Filters the message list by a chosen hashtag. The picked label is looked up in hashtagMap, and
 * the mapped value becomes the search for a filterhashtagaddress reload of the shared loader.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;


class HashtagFilterListener implements MaterialDialog.ListCallback
{
    final Aggregator aggregator;

    HashtagFilterListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        // A label missing from the map gives null, and null is still passed on as the search.
        String search = aggregator.hashtagMap.get(text.toString());
        Bundle bundle = new Bundle();
        bundle.putString("type", "filterhashtagaddress");
        bundle.putString("search", search);
        aggregator.getLoaderManager().restartLoader(Aggregator.ALLLOADER, bundle, aggregator);
    }
}
