package com.drasarex.tanamoney;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class QuickBankSettingsDialogCallback extends com.afollestad.materialdialogs.g {
	final Tanamoney_quickbankfragment fragment;

	QuickBankSettingsDialogCallback(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		Intent myIntent = new Intent(this.fragment.getActivity(), TanaGlobalSettings.class);
		this.fragment.startActivity(myIntent);
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
