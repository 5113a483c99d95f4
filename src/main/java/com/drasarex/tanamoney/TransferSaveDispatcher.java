package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class TransferSaveDispatcher implements Runnable {
	
	final TransferResultHandler2 handler;
	
	private final String amount;
	
	private final String packetId;
	
	private final String address;
	
	private final String contactName;
	
	TransferSaveDispatcher(TransferResultHandler2 handler, String amount, String packetId, String address, String contactName) {
		
		this.handler = handler;
		this.amount = amount;
		this.packetId = packetId;
		this.address = address;
		this.contactName = contactName;
		
	}
	
    public void run() {
    	
    	GeneralDialogFragmentActivity mainActivity = (GeneralDialogFragmentActivity)handler.fragment.getActivity();
    	mainActivity.handler.post(new TransactionSaver2(this,amount, packetId, address, contactName));
 		
    }
}
