/*
 * Completion task posted by the id loader, which it keeps as owner.
 */
package com.drasarex.tanamoney;

class OtherUserIdLoadDoneRunnable implements Runnable {
	final OtherUserIdLoadRunnable owner;
	
	OtherUserIdLoadDoneRunnable(OtherUserIdLoadRunnable owner) {
		this.owner = owner;
	}
	
	public void run() {
	}
}
