/*
 * Binds the owner to the aggregator service. On connect it wraps the binder as the AIDL facade,
 * fetches the presence service from it and, if that is non-null, queues ServiceReadyTask on the
 * worker thread's handler. On disconnect both references are cleared, so later code sees null
 * rather than a proxy to a service that is gone.
 */
package com.drasarex.tana.ui.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

final class AggregatorServiceConnection implements ServiceConnection {
    final Aggregator owner;

    public AggregatorServiceConnection(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // This is called when the connection with the service has been
        // established, giving us the service object we can use to
        // interact with the service. We are communicating with our
        // service through an IDL interface, so get a client-side
        // representation of that from the raw service object.
        owner.serviceHelper = AggregatorFacadeStub.asInterface(service);

        try {
            owner.presenceService =
                    owner.serviceHelper.getPresenceService();

            // we are now bound to the service
            if (owner.presenceService != null) {
                // postAtFrontOfQueue makes the presence subscription run ahead of any work already
                // waiting on the worker thread.
                owner.workerThread.handler.postAtFrontOfQueue(new ServiceReadyTask(this));
            }

        }
        catch (Exception ex) {
            // A failed getPresenceService call is only printed, so presenceService stays as it was
            // and ServiceReadyTask is not queued.
            ex.printStackTrace();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName className) {

        owner.serviceHelper = null;
        owner.presenceService = null;
    }
}
