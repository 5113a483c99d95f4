/*
 * Thread that starts the SIP service inside this app's package, passing the activity that handles
 * outgoing calls. It then calls initSipAccount on the Aggregator.
 */
package com.drasarex.tana.ui.fragments;

import android.content.ComponentName;
import android.content.Intent;

import org.caldador.dialer2.DialerActivity;

class SipServiceStarter extends Thread
{
    final Aggregator aggregator;

    SipServiceStarter(Aggregator aggregator, String name)
    {
        super(name);
        this.aggregator = aggregator;
    }

    public void run()
    {
        Intent serviceIntent = new Intent("com.drasarex.csipsimple.service.SipService");
        // Setting the package makes the action-based service intent explicit, which newer Android
        // versions require for startService.
        serviceIntent.setPackage(aggregator.getActivity().getPackageName());
        serviceIntent.putExtra("outgoing_activity", new ComponentName(aggregator
                .getActivity(), DialerActivity.class));
        aggregator.getActivity().startService(serviceIntent);

        // Runs on this thread right after the start request, not after the service is running,
        // since startService returns at once.
        aggregator.initSipAccount();

    }
}
