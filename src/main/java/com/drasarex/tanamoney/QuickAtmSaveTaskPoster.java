/*
 * Runnable run on the activity's looper thread after the server accepts an ATM transfer. It
 * carries the transfer details and the server result onward by posting a
 * QuickAtmSaveTransactionTask to the activity's handler field, which does the database insert and
 * closes the screen.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class QuickAtmSaveTaskPoster implements Runnable {
	/**
	 * Back-reference used only to reach the fragment and, through it, the hosting activity.
	 */
	final QuickAtmTransferResultHandler handler;
	private final String amount;
	/**
	 * The server's result string from the accepted reply, passed on to become the saved record's
	 * packet id.
	 */
	private final String message;
	private final String phone;
	private final String contactName;
	private final String country;
	private final String city;

	QuickAtmSaveTaskPoster(QuickAtmTransferResultHandler handler, String amount,
			String message, String phone, String contactName, String country, String city) {
		this.handler = handler;
		this.amount = amount;
		this.message = message;
		this.phone = phone;
		this.contactName = contactName;
		this.country = country;
		this.city = city;
	}

	@Override
	public void run() {
		((GeneralDialogFragmentActivity) this.handler.fragment.getActivity()).handler
				.post(new QuickAtmSaveTransactionTask(this, this.amount, this.message, this.phone,
						this.contactName, this.country, this.city));
	}
}
