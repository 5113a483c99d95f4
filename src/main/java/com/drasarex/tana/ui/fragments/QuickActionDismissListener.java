package com.drasarex.tana.ui.fragments;

/**
 * Listener for when the quick action closes; it deliberately does nothing.
 */
class QuickActionDismissListener implements net.londatiga.android.t {
    final Aggregator fragment;

    QuickActionDismissListener(Aggregator aggregator) {
        this.fragment = aggregator;
    }

    @Override
    public void a() {
        // Nothing to do when the quick action closes.
    }
}
