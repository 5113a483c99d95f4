/*
 * Runnable posted after a bank lookup by id. It keeps the task that posted it and does nothing
 * when run.
 */
package com.drasarex.tanamoney;

class QuickBankLoadByIdDoneNotifier implements Runnable {
	final QuickBankLoadByIdTask task;

	QuickBankLoadByIdDoneNotifier(QuickBankLoadByIdTask task) {
		this.task = task;
	}

	@Override
	public void run() {
	}
}
