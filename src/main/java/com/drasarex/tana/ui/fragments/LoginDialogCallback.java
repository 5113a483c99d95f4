/*
 * Button callback for dialogs on the Tanalogin screen; both handlers are empty, so neither button
 * triggers any action here.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class LoginDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanalogin fragment;
	
	LoginDialogCallback(Tanalogin fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		
	}
}
