/*
 * Carries a cash delivery transfer's amount, packet id, address, contact name and location fields
 * to the activity's handler. run wraps them, with this object, in a CashDeliveryRecordTask and
 * posts it, so the recording happens on that handler's thread.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

/**
 * Runs on the looper thread after a successful quick cash delivery transfer and posts the saving
 * of the transaction to the activity's handler.
 */
class CashDeliveryFragment implements Runnable {
	final DeliveryTransferHandler owner;
	private final String amount;
	private final String packetId;
	private final String address;
	private final String contactName;
	private final String country;
	private final String city;
	private final String suburb;
	private final String street;

	CashDeliveryFragment(DeliveryTransferHandler owner, String amount, String packetId,
			String address, String contactName, String country, String city, String suburb, String street) {

		this.owner = owner;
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
	 * Needs an attached fragment whose activity is a GeneralDialogFragmentActivity. Otherwise run
	 * throws before anything is posted.
	 */
	@Override
	public void run() {

		((GeneralDialogFragmentActivity) owner.fragment.getActivity()).handler.post(new CashDeliveryRecordTask(this, amount, packetId, address, contactName, country, city, suburb, street));
	}

}
