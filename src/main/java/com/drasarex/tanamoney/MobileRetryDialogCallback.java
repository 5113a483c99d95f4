/*
 * Dialog buttons for the mobile transfer. The positive button calls sendTransfer on the fragment
 * again, so a retry repeats the whole request; the negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class MobileRetryDialogCallback extends MaterialDialog.ButtonCallback {
	final Tanamoney_mobilefragment fragment;
	MobileRetryDialogCallback (Tanamoney_mobilefragment fragment) {
		
		this.fragment = fragment;
		
	}
	
	@Override
    public void onPositive(MaterialDialog dialog) {
		fragment.sendTransfer();
	}
	
	@Override
    public void onNegative(MaterialDialog dialog) {
    }
}
