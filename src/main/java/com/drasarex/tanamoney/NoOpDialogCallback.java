package com.drasarex.tanamoney;

 class NoOpDialogCallback extends com.afollestad.materialdialogs.g {
	
	final Tanamoney_otheruserfragment fragment;
	
	NoOpDialogCallback(Tanamoney_otheruserfragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
    public void a(com.afollestad.materialdialogs.c dialog) {
		
	}
	
	@Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
