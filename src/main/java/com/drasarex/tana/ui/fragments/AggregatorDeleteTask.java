/*
 * Deletes the aggregator details row whose _id equals rowId, using
 * AggregatorContentProvider.aggregatorDetailsUri and the content resolver of the callback's
 * aggregator fragment.
 */
package com.drasarex.tana.ui.fragments;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

class AggregatorDeleteTask implements Runnable {
    final AggregatorDeleteCallback callback;
    private final String rowId;

    AggregatorDeleteTask(AggregatorDeleteCallback callback, String rowId) {
        super();
        this.callback = callback;
        this.rowId = rowId;
    }

    @Override
    public void run() {
        // Any exception is caught and ignored, including one raised when the fragment is detached
        // and getActivity() returns null.
        try {
            this.callback.aggregator.getActivity().getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, "_id = ?", new String[]{this.rowId});
        }
        catch(Exception object) {
        }
    }
}
