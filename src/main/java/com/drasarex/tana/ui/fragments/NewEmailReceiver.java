/*
 * Reacts only to broadcasts with the "NEWEMAILRECEIVED" action by posting an AccountSelectRunnable
 * at the front of the owner aggregator's worker-thread handler queue, so it runs before work
 * already queued.
 */
package com.drasarex.tana.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewEmailReceiver extends BroadcastReceiver {

	final Aggregator owner;
    NewEmailReceiver(Aggregator aggregator){
        this.owner = aggregator;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            String iString = intent.getAction();
            if(iString.equals("NEWEMAILRECEIVED")){
                owner.workerThread.handler.postAtFrontOfQueue(new AccountSelectRunnable(this,intent));
            }

    }
}
