/*
 * Relays a finished quick bank transfer by building a BankTransactionSaver from this poster and
 * the nine stored values, passed in constructor order, then posting it. The values are never read
 * or changed here.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

/**
 * Runs on the looper thread after a successful quick bank transfer and posts the saving of the
 * transaction to the activity's handler.
 */
class BankTransferPoster implements Runnable {
	/**
	 * Package-private, unlike the transfer values, so code that receives this poster can reach the
	 * handler and, through it, the fragment.
	 */
	final QuickBankTransferHandler handler;
	private final String amount;
	private final String packetId;
	private final String address;
	private final String accountName;
	private final String accountNumber;
	private final String branch;
	private final String branchCode;
	private final String country;
	private final String bankName;

	BankTransferPoster(QuickBankTransferHandler handler, String amount, String packetId,
			String address, String accountName, String accountNumber, String branch, String branchCode,
			String country, String bankName) {

		this.handler = handler;
		this.amount = amount;
		this.packetId = packetId;
		this.address = address;
		this.accountName = accountName;
		this.accountNumber = accountNumber;
		this.branch = branch;
		this.branchCode = branchCode;
		this.country = country;
		this.bankName = bankName;
	}

	/**
	 * getActivity() must return a GeneralDialogFragmentActivity when this runs. A detached
	 * fragment gives null, and the call then throws before anything is posted.
	 */
	@Override
	public void run() {

		((GeneralDialogFragmentActivity) handler.fragment.getActivity()).handler.post(new BankTransactionSaver(this, amount, packetId, address, accountName, accountNumber, branch, branchCode, country, bankName));
	}

}
