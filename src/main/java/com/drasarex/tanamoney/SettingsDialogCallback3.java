package com.drasarex.tanamoney;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class SettingsDialogCallback3 extends com.afollestad.materialdialogs.g {
    final Tanamoney_quickotheruserfragment fragment;

    SettingsDialogCallback3(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }
	
	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		Intent myIntent = new Intent(fragment.getActivity(), TanaGlobalSettings.class);
		fragment.startActivity(myIntent);
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
