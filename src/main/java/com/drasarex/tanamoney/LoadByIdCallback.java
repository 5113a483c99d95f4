/*
 * Runnable posted once QuickMobileLoadByIdTask has finished. Its run method does nothing.
 */
package com.drasarex.tanamoney;

class LoadByIdCallback
implements Runnable {
    final QuickMobileLoadByIdTask task;

    LoadByIdCallback(QuickMobileLoadByIdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
    }
}
