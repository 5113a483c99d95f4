/*
 * Dialog button handler for deleting one aggregator row: the positive button runs
 * AggregatorDeleteTask on a new thread with the stored row id, and the negative button does
 * nothing.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class AggregatorDeleteCallback extends MaterialDialog.ButtonCallback {
    final Aggregator aggregator;
    private final String rowId;

    AggregatorDeleteCallback(Aggregator aggregator, String rowId) {
        super();
        this.aggregator = aggregator;
        this.rowId = rowId;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        new Thread(new AggregatorDeleteTask(this, this.rowId)).start();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
