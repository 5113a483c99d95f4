/*
 * Posted to the activity's handler once the id lookup ends. Its run() is empty, and it only keeps
 * the loader.
 */
package com.drasarex.tanamoney;

/** Completion hook for load-by-id. */
class DeliveryLoadByIdDoneRunnable implements Runnable {
    final DeliveryLoadByIdRunnable loader;

    DeliveryLoadByIdDoneRunnable(DeliveryLoadByIdRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
    }
}
