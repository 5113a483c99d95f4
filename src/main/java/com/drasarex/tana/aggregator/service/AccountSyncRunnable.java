/*
 * Asks Android to sync the contacts provider authority for the service's account with the
 * service's sync extras; any failure is swallowed so the calling thread carries on.
 */
package com.drasarex.tana.aggregator.service;

import android.content.ContentResolver;
import android.util.Log;

class AccountSyncRunnable implements Runnable {

    final AggregatorManagementService service;

    AccountSyncRunnable(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Log.d("Aggregator Service", "Orbit Account Sync Created");
            ContentResolver.requestSync(service.account,
                    android.provider.ContactsContract.AUTHORITY,
                    service.syncExtras);
        } catch (Exception e) {

        }
    }
}
