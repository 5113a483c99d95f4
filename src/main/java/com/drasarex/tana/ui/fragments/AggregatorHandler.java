/*
 * Handler tied to the Aggregator. handleMessage ignores every message, so only Runnables posted
 * through it, such as the done tasks, do any work.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.os.Message;

class AggregatorHandler extends Handler {

    final Aggregator owner;

    AggregatorHandler(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void handleMessage(Message message) {

    }
}
