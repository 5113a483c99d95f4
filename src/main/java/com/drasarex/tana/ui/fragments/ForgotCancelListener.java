/*
 * Finishes the hosting activity when the dialog it is attached to is cancelled, so backing out of
 * that dialog also leaves the screen.
 */
package com.drasarex.tana.ui.fragments;

import android.content.DialogInterface;

class ForgotCancelListener implements DialogInterface.OnCancelListener {
	final Tana_httpview fragment;
	
	ForgotCancelListener(Tana_httpview fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		 fragment.getActivity().finish();
	 }
}
