/*
 * Dialog callback whose positive and negative buttons both take no action of their own.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class BankEmptyDialogCallback extends MaterialDialog.ButtonCallback {
	
	final Tanamoney_bankfragment bankFragment;

	
	BankEmptyDialogCallback(Tanamoney_bankfragment bankFragment){
		
		this.bankFragment=bankFragment;		
		
	}

	 @Override
	 public void onPositive(MaterialDialog dialog) {
	
	}
	 @Override
	 public void onNegative(MaterialDialog dialog) {
				 
		 }
}
