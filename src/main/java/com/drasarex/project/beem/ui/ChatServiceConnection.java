/*
 * Links chatcompose_fragment to the aggregator service. On connect it wraps the binder and stores
 * the facade, its roster service and its presence service in the fragment. On disconnect it nulls
 * all three, so fragment code can find them null before the first connect or after a disconnect.
 */
package com.drasarex.project.beem.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

final class ChatServiceConnection implements ServiceConnection {

    final chatcompose_fragment fragment;

    public ChatServiceConnection(chatcompose_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        fragment.aggregatorClient = AggregatorFacadeStub.asInterface(service);

        try {
            // A failing remote call is only logged, and fields not yet assigned keep whatever they
            // held before.
            fragment.messengerService = fragment.aggregatorClient.getRosterService();
            fragment.messengerConnection = fragment.aggregatorClient.getPresenceService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        fragment.aggregatorClient = null;
        fragment.messengerService = null;
        fragment.messengerConnection = null;
    }
}
