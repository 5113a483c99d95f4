package com.drasarex.tana.ui.fragments;

/**
 * When confirmed, deletes every SMS on a worker thread.
 */
class ConfirmSmsDeleteCallback extends com.afollestad.materialdialogs.g {
	final Aggregator aggregator;

	ConfirmSmsDeleteCallback(Aggregator aggregator) {
		this.aggregator = aggregator;
	}
	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		new Thread(new SmsDeleteTask(this)).start();
	}
}
