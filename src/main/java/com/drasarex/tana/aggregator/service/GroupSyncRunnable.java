package com.drasarex.tana.aggregator.service;

import com.drasarex.tana.sync.SubscriptionResponder;

class GroupSyncRunnable implements Runnable {

    final AggregatorManagementService service;

    GroupSyncRunnable(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            new SubscriptionResponder(service.getApplicationContext(),service.messengerConnection).sendSubscriptionResponses();
        }catch(Exception e){
            e.printStackTrace();
            service.app.setSubscriptionSyncRunning(false);
        }
    }
}
