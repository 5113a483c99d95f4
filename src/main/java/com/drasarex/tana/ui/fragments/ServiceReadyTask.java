/*
 * Runs on the worker thread once the presence service is available. It calls
 * owner.subscribePresence, then posts IdleRunnable to the owner's handler.
 */
package com.drasarex.tana.ui.fragments;

class ServiceReadyTask implements Runnable {
    final AggregatorServiceConnection task;

    ServiceReadyTask(AggregatorServiceConnection aggregatorserviceconnection) {
        super();

        this.task = aggregatorserviceconnection;
    }

    @Override
    public void run() {
        task.owner.subscribePresence();
        task.owner.handler.post(new IdleRunnable(this));
    }
}
