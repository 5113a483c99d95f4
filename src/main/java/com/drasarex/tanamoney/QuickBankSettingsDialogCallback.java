/*
 * Dialog callback whose positive button opens TanaGlobalSettings as a new activity started from
 * the quick bank fragment. The negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class QuickBankSettingsDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanamoney_quickbankfragment fragment;

	QuickBankSettingsDialogCallback(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		// The fragment's activity serves as the intent context, so the fragment must still be
		// attached when the button is pressed.
		Intent myIntent = new Intent(this.fragment.getActivity(), TanaGlobalSettings.class);
		this.fragment.startActivity(myIntent);
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
