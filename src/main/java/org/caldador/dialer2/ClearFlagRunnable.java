/*
 * When run, resets the dialer's busy flag to false, wherever it was posted.
 */
package org.caldador.dialer2;

class ClearFlagRunnable implements Runnable {
    final DialerActivity dialer;

    ClearFlagRunnable(DialerActivity dialer) {
        this.dialer = dialer;
    }

    @Override
    public void run() {
        dialer.busy = false;
    }
}
