/*
 * Runnable posted after a bank lookup by address. It keeps the task that posted it and does
 * nothing when run.
 */
package com.drasarex.tanamoney;

class QuickBankLoadByAddressDoneNotifier implements Runnable {
	final QuickBankLoadByAddressTask task;

	QuickBankLoadByAddressDoneNotifier(QuickBankLoadByAddressTask task) {
		this.task = task;
	}

	@Override
	public void run() {
	}
}
