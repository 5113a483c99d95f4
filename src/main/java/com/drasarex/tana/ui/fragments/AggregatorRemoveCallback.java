/*
 * Dialog button handler that starts a new thread running CallLogDeleter with this callback and the
 * stored row id on the positive button; the negative button does nothing.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class AggregatorRemoveCallback extends MaterialDialog.ButtonCallback {
    final Aggregator aggregator;
    private final String rowId;

    AggregatorRemoveCallback(Aggregator aggregator, String rowId) {
        super();
        this.aggregator = aggregator;
        this.rowId = rowId;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        new Thread(new CallLogDeleter(this, this.rowId)).start();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
