/*
 * Hands a finished bank transfer to the activity's handler. run wraps this runnable and its nine
 * stored values, amount through bankName in constructor order, in a SaveBankTransactionTask and
 * posts it. Nothing is checked or sent to the server here.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class BankTransferSuccessRunnable implements Runnable {
	final BankTransferHandler resultHandler;
	private final String amount;
	private final String packetId;
	private final String address;
	private final String accountName;
	private final String accountNumber;
	private final String branch;
	private final String branchCode;
	private final String country;
	private final String bankName;

	BankTransferSuccessRunnable(BankTransferHandler resultHandler, String amount, String packetId,
			String address, String accountName, String accountNumber, String branch, String branchCode,
			String country, String bankName) {

		this.resultHandler = resultHandler;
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
	 * The fragment must still be attached to a GeneralDialogFragmentActivity. Otherwise the cast
	 * or the null activity throws and nothing is posted.
	 */
	@Override
	public void run() {

		((GeneralDialogFragmentActivity) resultHandler.bankFragment.getActivity()).handler.post(new SaveBankTransactionTask(this, amount, packetId, address, accountName, accountNumber, branch, branchCode, country, bankName));
	}

}
