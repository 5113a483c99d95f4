/*
 * Button callback for dialogs on the Tanaregister screen; both handlers are empty, so neither
 * button triggers any action here.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class RegisterDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanaregister fragment;
	
	RegisterDialogCallback(Tanaregister fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		
	}
}
