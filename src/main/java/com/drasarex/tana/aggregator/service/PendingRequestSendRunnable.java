/*
 * Sends the queued roster requests through a new PendingRequestSync, built on the messenger
 * connection's roster instead of its chat manager.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.tana.sync.PendingRequestSync;

class PendingRequestSendRunnable implements Runnable {

    final AggregatorManagementService service;

    PendingRequestSendRunnable(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            RosterInterface rosterInterface = service.messengerConnection.getRoster();
            new PendingRequestSync(service.getApplicationContext(),rosterInterface,service.messengerConnection).sendPendingRequests();
        }catch(Exception e){
            e.printStackTrace();
            // Any exception clears the request-sync flag; success leaves it as it was.
            service.app.setRequestSyncRunning(false);
        }

    }
}
