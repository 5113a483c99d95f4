/*
 * Dialog callback whose button handlers are both empty, so pressing either triggers no action
 * beyond what the dialog itself does.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickBankNoopDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanamoney_quickbankfragment fragment;

	QuickBankNoopDialogCallback(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
