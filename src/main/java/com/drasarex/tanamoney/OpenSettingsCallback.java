package com.drasarex.tanamoney;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class OpenSettingsCallback extends com.afollestad.materialdialogs.g {
	
	final Tanamoney_mobilefragment fragment;
	
	OpenSettingsCallback (Tanamoney_mobilefragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		Intent intent = new Intent(fragment.getActivity(), TanaGlobalSettings.class);
		fragment.startActivity(intent);
	}
	
	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
