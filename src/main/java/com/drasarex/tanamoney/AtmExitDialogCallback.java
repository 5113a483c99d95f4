/*
 * Dialog callback whose positive button finishes the hosting activity, closing the whole screen;
 * the negative button takes no action.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class AtmExitDialogCallback extends MaterialDialog.ButtonCallback {
	
	final Tanamoney_atmfragment fragment;

	
	AtmExitDialogCallback(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;	
		
	}


	@Override
	public void onPositive(MaterialDialog dialog) {
	
		
		fragment.getActivity().finish();
		
	}
	
	
	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}




}
