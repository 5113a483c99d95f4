/*
 * Click listener that passes any tap straight to the quick ATM fragment's sender registration
 * submission, whatever view was tapped.
 */
package com.drasarex.tanamoney;

import android.view.View;

class QuickAtmFirstClickListener implements View.OnClickListener {
	final Tanamoney_quickatmfragment fragment;

	QuickAtmFirstClickListener(Tanamoney_quickatmfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.submitSenderRegistration();
	}
}
