/*
 * Click listener that passes any tap to the quick bank fragment's sender registration submission,
 * whatever view was tapped.
 */
package com.drasarex.tanamoney;

import android.view.View;

class QuickBankFirstClickListener implements View.OnClickListener {
	final Tanamoney_quickbankfragment fragment;

	QuickBankFirstClickListener(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.submitSenderRegistration();
	}
}
