/*
 * Runs on the activity's looper thread after a successful ATM result and passes the save work to
 * the activity's handler. It does this by posting an AtmTransactionSaveRunnable with the same
 * packet id, amount, address, contact, country and city. It keeps the result handler so the save
 * step can reach the fragment and its activity through it.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class AtmResultPostRunnable implements Runnable {
	final AtmCityResultHandler handler;
	private final String packetId;
	private final String amount;
	private final String address;
	private final String contactName;
	private final String country;
	private final String city;
	
	
	AtmResultPostRunnable(AtmCityResultHandler handler,
			String packetId, String result ,
			String address , String contactName, String country, String city  ){
	
		this.handler = handler;
		this.packetId= packetId;
		 // The constructor's result argument is kept under the name amount and passed on in that
		 // role.
		 this.amount =result;
		 this.address = address;
		 this.contactName = contactName;
		 this.country= country;
		 this.city= city;
		
		
	}
	


	@Override
	public void run() {
		
		 ((GeneralDialogFragmentActivity) handler.fragment.getActivity()).handler.post(new AtmTransactionSaveRunnable(this, packetId , amount, address , contactName, country, city ));
	}

}
