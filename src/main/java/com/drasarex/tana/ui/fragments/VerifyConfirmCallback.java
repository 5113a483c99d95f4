/*
 * Button callback for a Tanaverify confirmation dialog: the positive button calls the fragment's
 * startVerification, while the negative button does nothing.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class VerifyConfirmCallback extends MaterialDialog.ButtonCallback {
	final Tanaverify fragment;
	
	VerifyConfirmCallback(Tanaverify fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		fragment.startVerification();
		
	}
}
