/*
 * Button callback for dialogs on the Tanaverify screen; both handlers are empty, so neither button
 * triggers any action here.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class VerifyDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanaverify fragment;
	
	VerifyDialogCallback(Tanaverify fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		
	}
}
