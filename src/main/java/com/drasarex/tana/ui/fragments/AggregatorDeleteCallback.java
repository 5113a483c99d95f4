package com.drasarex.tana.ui.fragments;

/**
 * Dialog callback: the positive button deletes one aggregator row off the main thread; the
 * negative button does nothing.
 */
class AggregatorDeleteCallback extends com.afollestad.materialdialogs.g {
    final Aggregator aggregator;
    private final String rowId;

    AggregatorDeleteCallback(Aggregator aggregator, String rowId) {
        super();
        this.aggregator = aggregator;
        this.rowId = rowId;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        new Thread(new AggregatorDeleteTask(this, this.rowId)).start();
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
