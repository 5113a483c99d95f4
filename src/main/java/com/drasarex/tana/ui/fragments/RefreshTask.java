/*
 * Disconnects presence through the aggregator, then posts a NoOpRunnable to the fragment's
 * handler.
 */
package com.drasarex.tana.ui.fragments;

class RefreshTask implements Runnable {

	final Aggregator fragment;

	RefreshTask(Aggregator fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.disconnectPresence();
		fragment.handler.post(new NoOpRunnable(this));
	}

}
