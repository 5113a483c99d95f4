package com.drasarex.tana.ui.fragments;

import net.londatiga.android.DismissListener;

/**
 * Listener for when the quick action closes; it deliberately does nothing.
 */
class QuickActionDismissListener implements DismissListener {
    final Aggregator fragment;

    QuickActionDismissListener(Aggregator aggregator) {
        this.fragment = aggregator;
    }

    @Override
    public void onDismissed() {
        // Nothing to do when the quick action closes.
    }
}
