/*
 * Forwards each received broadcast to the Aggregator's worker thread by wrapping the Intent, with
 * this receiver as owner, in an SmsReceivedPostTask. onReceive itself does no other work.
 */
package com.drasarex.tana.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives SMS_RECEIVED while the inbox is resumed; the refresh is queued at the front of the
 * worker thread, like NewEmailReceiver does for email.
 */
class SmsReceivedHandler extends BroadcastReceiver {
	final Aggregator aggregator;

	SmsReceivedHandler(Aggregator aggregator) {
		this.aggregator = aggregator;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		aggregator.workerThread.handler.postAtFrontOfQueue(new SmsReceivedPostTask(this, intent));
	}
}
