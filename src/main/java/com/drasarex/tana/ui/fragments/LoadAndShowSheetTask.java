/*
 * Calls owner.refreshCounts, then posts ShowFilterSheetTask to owner.handler, so the sheet is
 * built only after its counts are refreshed.
 */
package com.drasarex.tana.ui.fragments;

class LoadAndShowSheetTask implements Runnable {
    final Aggregator owner;

    LoadAndShowSheetTask(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void run() {
        owner.refreshCounts();
        owner.handler.post(new ShowFilterSheetTask(this));
    }
}
