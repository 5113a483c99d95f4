/*
 * Click listener that forwards any tap to the quick ATM fragment's fee check, whatever view was
 * tapped.
 */
package com.drasarex.tanamoney;

import android.view.View;

class QuickAtmSecondClickListener implements View.OnClickListener {
	final Tanamoney_quickatmfragment fragment;

	QuickAtmSecondClickListener(Tanamoney_quickatmfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.checkTransferFees();
	}
}
