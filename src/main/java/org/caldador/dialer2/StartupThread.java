/*
 * Runs the dialer's startup steps on a background thread in order: the main tasks, the optional
 * tasks, then finishStartup. Each step has its own catch, so a failure in one still lets the later
 * steps run.
 */
package org.caldador.dialer2;

import android.os.Build;

class StartupThread extends Thread {
    final DialerActivity dialer;

    StartupThread(DialerActivity dialer) {
        this.dialer = dialer;
    }

    @Override
    public void run() {
        try {
            dialer.runStartupTasks();
        } catch (Exception ex) {
        }
        // The optional tasks are skipped only on API level 9, GINGERBREAD.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.GINGERBREAD)
            try {
                dialer.runOptionalStartupTasks();
            } catch (Exception ex) {
            }
        try {
            dialer.finishStartup();
        } catch (Exception ex) {
        }
    }
};
