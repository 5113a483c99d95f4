/*
 * Runnable tied to a ServiceReadyTask whose run method does nothing.
 */
package com.drasarex.tana.ui.fragments;

class IdleRunnable implements Runnable {

	final ServiceReadyTask task;

	IdleRunnable(ServiceReadyTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
	}

}
