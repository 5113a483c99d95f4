package com.drasarex.tanamoney;

class CloseActivityCallback extends com.afollestad.materialdialogs.g {
	
	final Tanamoney_mobilefragment fragment;
	
	CloseActivityCallback (Tanamoney_mobilefragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		fragment.getActivity().finish();
	}
	
	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
