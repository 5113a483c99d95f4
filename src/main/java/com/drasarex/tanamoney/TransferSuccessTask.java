/*
 * Passes a finished transfer, with its contact name and its country, city, suburb and street, to
 * the activity's handler. run wraps this task and its eight values in a TransactionSaver and posts
 * it, without reading or changing them.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class TransferSuccessTask implements Runnable {
	final TransferResultHandler resultHandler;
	private final String amount;
	private final String packetId;
	private final String address;
	private final String contactName;
	private final String country;
	private final String city;
	private final String suburb;
	private final String street;

	TransferSuccessTask(TransferResultHandler resultHandler, String amount, String packetId,
			String address, String contactName, String country, String city, String suburb, String street) {

		this.resultHandler = resultHandler;
		this.amount = amount;
		this.packetId = packetId;
		this.address = address;
		this.contactName = contactName;
		this.country = country;
		this.city = city;
		this.suburb = suburb;
		this.street = street;
	}

	/**
	 * The fragment reached through resultHandler must be attached to a
	 * GeneralDialogFragmentActivity when run is called.
	 */
	@Override
	public void run() {

		((GeneralDialogFragmentActivity) resultHandler.fragment.getActivity()).handler.post(new TransactionSaver(this, amount, packetId, address, contactName, country, city, suburb, street));
	}

}
