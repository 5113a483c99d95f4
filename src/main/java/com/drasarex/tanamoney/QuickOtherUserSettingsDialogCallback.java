/*
 * The positive button opens TanaGlobalSettings on top of the fragment's activity, which stays
 * beneath it; the negative button does nothing. The fragment must be attached, since getActivity()
 * supplies the Intent's context.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class QuickOtherUserSettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickotheruserfragment fragment;

    QuickOtherUserSettingsDialogCallback(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }
	
	@Override
	public void onPositive(MaterialDialog dialog) {
		Intent myIntent = new Intent(fragment.getActivity(), TanaGlobalSettings.class);
		fragment.startActivity(myIntent);
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
