/*
 * Posted to the activity's handler once the address lookup ends. Its run() is empty, and it only
 * holds the loader.
 */
package com.drasarex.tanamoney;

/** Completion hook for load-by-address. */
class DeliveryLoadByAddressDoneRunnable implements Runnable {
    final DeliveryLoadByAddressRunnable loader;

    DeliveryLoadByAddressDoneRunnable(DeliveryLoadByAddressRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
    }
}
