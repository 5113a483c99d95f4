package com.drasarex.tana.ui.fragments;

/**
 * Dialog callback: the positive button starts CallLogDeleter for the row on a new thread; the
 * negative button does nothing.
 */
class AggregatorRemoveCallback extends com.afollestad.materialdialogs.g {
    final Aggregator aggregator;
    private final String rowId;

    AggregatorRemoveCallback(Aggregator aggregator, String rowId) {
        super();
        this.aggregator = aggregator;
        this.rowId = rowId;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        new Thread(new CallLogDeleter(this, this.rowId)).start();
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
