/*
 * Stores the aggregator facade in chatcontacts_fragment as subscriptionService when the service
 * connects. From that facade it also stores the roster service as contactService and the presence
 * service as subscriptionHolder. On disconnect all three are cleared, so the fragment sees null
 * until the next connect.
 */
package com.drasarex.project.beem.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

class ContactsServiceConnection implements ServiceConnection {

    final chatcontacts_fragment fragment;

    public ContactsServiceConnection(chatcontacts_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        fragment.subscriptionService = AggregatorFacadeStub.asInterface(service);

        try {
            // A failing remote call is only logged, and the fields it did not reach keep their
            // previous values.
            fragment.contactService = fragment.subscriptionService.getRosterService();
            fragment.subscriptionHolder = fragment.subscriptionService.getPresenceService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        fragment.subscriptionService = null;
        fragment.subscriptionHolder = null;
        fragment.contactService = null;
    }
}
