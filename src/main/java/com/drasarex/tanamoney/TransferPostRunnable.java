/*
 * Carries the amount, packet id and address of a finished transfer. When run, it posts a
 * TransactionSaveRunnable with those values to the hosting activity's handler.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class TransferPostRunnable implements Runnable {
	final QuickOtherUserTransferResultHandler owner;
	private final String amount;
	private final String packetId;
	private final String address;
	
	TransferPostRunnable(QuickOtherUserTransferResultHandler owner, String amount, String packetId, String address) {
		this.owner = owner;
		this.amount = amount;
		this.packetId = packetId;
		this.address = address;
	}
	
	/**
	 * The cast requires the fragment's activity to be a GeneralDialogFragmentActivity; any other
	 * host throws ClassCastException.
	 */
	public void run() {
			((GeneralDialogFragmentActivity)owner.fragment.getActivity()).handler.post(new TransactionSaveRunnable(this, amount, packetId, address));
	}
}
