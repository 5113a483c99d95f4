package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class AtmConfirmDialogCallback extends g {
	
	final Tanamoney_atmfragment fragment;

	
	AtmConfirmDialogCallback(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;	
		
	}


	@Override
	public void a(c dialog) {
	
		
		fragment.sendTransfer();
		
	}


	@Override
	public void b(c dialog) {
		
	}


}
