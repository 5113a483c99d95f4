/*
 * Dialog callback whose positive button finishes the hosting activity, closing the quick bank
 * screen. The negative button leaves it open.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickBankExitDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanamoney_quickbankfragment fragment;

	QuickBankExitDialogCallback(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		this.fragment.getActivity().finish();
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
