/*
 * Moves work from the thread running this task onto the aggregator's handler. Its only job is to
 * post an SmsReceivedTask for the received intent, which then runs on that handler's looper
 * thread.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;

class SmsReceivedPostTask implements Runnable {
	private final Intent intent;
	final SmsReceivedHandler receiver;

	SmsReceivedPostTask(SmsReceivedHandler receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run() {
		this.receiver.aggregator.handler.post(new SmsReceivedTask(this, this.intent));		
	}
}
