/*
 * Runs one full aggregation pass with the application's aggregating flag set around it. Imports
 * come before pruning. Each of the five steps sits in its own try, so an exception in one step is
 * printed without stopping the later steps or keeping the flag from being cleared.
 */
package com.drasarex.tana.aggregator.service;

class SyncAllRunnable implements Runnable {

    final AggregatorManagementService service;

    SyncAllRunnable(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.app.setAggregating(true);
        try {
            service.importSms();
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            service.importCallLog();
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            service.pruneSms();
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            service.pruneCallLog();
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            service.refreshMailSearch();
        }catch(Exception e){
            e.printStackTrace();
        }
        service.app.setAggregating(false);
    }
}
