/*
 * Runs a pending money transaction sync for one user. On failure it prints the error and clears
 * the application's money-sync-running flag; on success this class leaves that flag untouched.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.tanamoney.sync.MoneyTransactionSync;

class MoneySyncRunnable implements Runnable {

    final AggregatorManagementService service;
    private final String userName;

    MoneySyncRunnable(AggregatorManagementService service, String user) {
        this.service = service;
        this.userName = user;
    }

    @Override
    public void run() {
        try {
            new MoneyTransactionSync(service.getApplicationContext(), userName).syncPendingTransactions();
        }catch(Exception e){
            e.printStackTrace();
            service.app.setMoneySyncRunning(false);
        }
    }
}
