/*
 * Handles only the NEWSINGLEPENDINGFILES action and passes the intent's id extra to the service's
 * downloadPendingFile; other actions are ignored.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PendingFilesReceiver extends BroadcastReceiver {

    final AggregatorManagementService service;

    PendingFilesReceiver(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "NEWSINGLEPENDINGFILES")) {
            String id = intent.getStringExtra("id");
            service.downloadPendingFile(id);
        }
    }
}
