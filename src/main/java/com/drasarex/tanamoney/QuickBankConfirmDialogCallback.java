/*
 * Confirmation dialog callback. The positive button submits the bank transfer through the
 * fragment's submitTransfer, and the negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickBankConfirmDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanamoney_quickbankfragment fragment;

	QuickBankConfirmDialogCallback(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		this.fragment.submitTransfer();
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
