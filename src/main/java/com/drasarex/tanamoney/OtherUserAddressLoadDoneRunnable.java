/*
 * Completion task that the address loader posts to the activity handler; it keeps that loader as
 * owner.
 */
package com.drasarex.tanamoney;

class OtherUserAddressLoadDoneRunnable implements Runnable {
	final OtherUserAddressLoadRunnable owner;
	
	OtherUserAddressLoadDoneRunnable(OtherUserAddressLoadRunnable owner) {
		this.owner = owner;
	}
	
	public void run() {
	}
}
