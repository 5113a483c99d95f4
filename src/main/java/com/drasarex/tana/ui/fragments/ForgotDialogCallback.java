/*
 * Button callback for dialogs on the Tanaforgot screen; both handlers are empty, so neither button
 * triggers any action from this class.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class ForgotDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanaforgot fragment;
	
	ForgotDialogCallback(Tanaforgot fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		
	}
}
