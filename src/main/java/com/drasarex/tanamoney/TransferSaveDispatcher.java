/*
 * Carries the details of a transfer and, when run, hands them to a MobileTransactionSaver posted
 * on the host activity's handler.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class TransferSaveDispatcher implements Runnable {
	
	final MobileTransferResultHandler handler;
	
	private final String amount;
	
	private final String packetId;
	
	private final String address;
	
	private final String contactName;
	
	TransferSaveDispatcher(MobileTransferResultHandler handler, String amount, String packetId, String address, String contactName) {
		
		this.handler = handler;
		this.amount = amount;
		this.packetId = packetId;
		this.address = address;
		this.contactName = contactName;
		
	}
	
    public void run() {
    	
    	// Requires the fragment's activity to be a GeneralDialogFragmentActivity. Otherwise the
    	// cast throws and nothing is queued.
    	GeneralDialogFragmentActivity mainActivity = (GeneralDialogFragmentActivity)handler.fragment.getActivity();
    	mainActivity.handler.post(new MobileTransactionSaver(this,amount, packetId, address, contactName));
 		
    }
}
