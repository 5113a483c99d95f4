/*
 * Dialog button callback for the mobile fragment: the positive button starts the
 * TanaGlobalSettings activity, and the negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class OpenSettingsCallback extends MaterialDialog.ButtonCallback {
	
	final Tanamoney_mobilefragment fragment;
	
	OpenSettingsCallback (Tanamoney_mobilefragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog) {
		// The fragment must be attached, since getActivity supplies the context for the intent.
		Intent intent = new Intent(fragment.getActivity(), TanaGlobalSettings.class);
		fragment.startActivity(intent);
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
