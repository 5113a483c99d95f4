/*
 * Confirmation dialog callback: the positive button starts the fragment's sendTransfer, and the
 * negative button takes no action.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class AtmConfirmDialogCallback extends MaterialDialog.ButtonCallback {
	
	final Tanamoney_atmfragment fragment;

	
	AtmConfirmDialogCallback(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;	
		
	}


	@Override
	public void onPositive(MaterialDialog dialog) {
	
		
		fragment.sendTransfer();
		
	}


	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}


}
