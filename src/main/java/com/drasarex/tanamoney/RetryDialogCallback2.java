package com.drasarex.tanamoney;

class RetryDialogCallback2 extends com.afollestad.materialdialogs.g {
	final Tanamoney_mobilefragment fragment;
	RetryDialogCallback2 (Tanamoney_mobilefragment fragment) {
		
		this.fragment = fragment;
		
	}
	
	@Override
    public void a(com.afollestad.materialdialogs.c dialog) {
		fragment.sendTransfer();
	}
	
	@Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
