/*
 * Button callback for the other-user fragment's dialogs. Neither the positive nor the negative
 * press triggers any action in the fragment.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

 class NoOpDialogCallback extends MaterialDialog.ButtonCallback {
	
	final Tanamoney_otheruserfragment fragment;
	
	NoOpDialogCallback(Tanamoney_otheruserfragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
    public void onPositive(MaterialDialog dialog) {
		
	}
	
	@Override
    public void onNegative(MaterialDialog dialog) {
    }
}
