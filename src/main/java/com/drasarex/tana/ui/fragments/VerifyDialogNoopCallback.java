/*
 * Button callback for Tanaverify dialogs whose handlers are both empty, so pressing either button
 * causes no action from this class.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class VerifyDialogNoopCallback extends MaterialDialog.ButtonCallback {
	final Tanaverify fragment;
	
	VerifyDialogNoopCallback(Tanaverify fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		
	}
}
