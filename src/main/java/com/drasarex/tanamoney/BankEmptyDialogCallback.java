package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class BankEmptyDialogCallback extends g {
	
	final Tanamoney_bankfragment bankFragment;

	
	BankEmptyDialogCallback(Tanamoney_bankfragment bankFragment){
		
		this.bankFragment=bankFragment;		
		
	}

	 @Override
	 public void a(c dialog) {
	
	}
	 @Override
	 public void b(c dialog) {
				 
		 }
}
