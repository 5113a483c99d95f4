/*
 * Sends the queued subscription responses through a new SubscriptionResponder, built on the
 * service's messenger connection only.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.tana.sync.SubscriptionResponder;

class SubscriptionResponseRunnable implements Runnable {

    final AggregatorManagementService service;

    SubscriptionResponseRunnable(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            new SubscriptionResponder(service.getApplicationContext(),service.messengerConnection).sendSubscriptionResponses();
        }catch(Exception e){
            e.printStackTrace();
            // Any exception clears the subscription-sync flag; success leaves it unchanged.
            service.app.setSubscriptionSyncRunning(false);
        }
    }
}
