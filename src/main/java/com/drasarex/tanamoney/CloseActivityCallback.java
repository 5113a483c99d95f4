/*
 * Dialog button callback for the mobile fragment: the positive button finishes the hosting
 * activity, and the negative button leaves everything as it is.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class CloseActivityCallback extends MaterialDialog.ButtonCallback {
	
	final Tanamoney_mobilefragment fragment;
	
	CloseActivityCallback (Tanamoney_mobilefragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog) {
		fragment.getActivity().finish();
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
