/*
 * Background thread that starts the SIP service and then calls the dialer's onSipServiceStarted,
 * which therefore runs on this thread rather than the main thread.
 */
package org.caldador.dialer2;

import android.content.ComponentName;
import android.content.Intent;

class SipServiceThread extends Thread {
    final DialerActivity dialer;

    SipServiceThread(DialerActivity dialer, String string) {
        super(string);
        this.dialer = dialer;
    }

    @Override
    public void run() {
        Intent myServiceIntent = new Intent("com.drasarex.csipsimple.service.SipService");
        // setPackage turns the action intent into one aimed at this app, which newer Android
        // versions require for startService.
        myServiceIntent.setPackage(dialer.getPackageName());
        myServiceIntent.putExtra("outgoing_activity", new ComponentName(dialer, DialerActivity.class));
        dialer.startService(myServiceIntent);
        dialer.onSipServiceStarted();
    }
}
