/*
 * Thread that vibrates the device for the dialer's vibrateDuration, in milliseconds, reading the
 * value when the thread runs.
 */
package org.caldador.dialer2;

import android.os.Vibrator;

class VibrateThread extends Thread {
    private final Vibrator vibrator;
    final DialerActivity dialer;

    VibrateThread(DialerActivity dialer, Vibrator vibrator) {
        this.dialer = dialer;
        this.vibrator = vibrator;
    }

    @Override
    public void run() {
        vibrator.vibrate(dialer.vibrateDuration);
    }
}
