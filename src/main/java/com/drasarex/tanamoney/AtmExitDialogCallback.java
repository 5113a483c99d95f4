package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class AtmExitDialogCallback extends g {
	
	final Tanamoney_atmfragment fragment;

	
	AtmExitDialogCallback(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;	
		
	}


	@Override
	public void a(c dialog) {
	
		
		fragment.getActivity().finish();
		
	}
	
	
	@Override
	public void b(c dialog) {
		
	}




}
