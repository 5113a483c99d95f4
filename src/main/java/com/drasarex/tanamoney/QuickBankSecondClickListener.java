/*
 * Click listener that forwards any tap to the quick bank fragment's fee check, whatever view was
 * tapped.
 */
package com.drasarex.tanamoney;

import android.view.View;

class QuickBankSecondClickListener implements View.OnClickListener {
	final Tanamoney_quickbankfragment fragment;

	QuickBankSecondClickListener(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.checkTransferFees();
	}
}
