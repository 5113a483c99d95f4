/*
 * Runnable posted once QuickMobileLoadByAddressTask has finished. Its run method does nothing.
 */
package com.drasarex.tanamoney;

class LoadByAddressCallback
implements Runnable {
    final QuickMobileLoadByAddressTask task;

    LoadByAddressCallback(QuickMobileLoadByAddressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
    }
}
