package com.drasarex.tanamoney;

class QuickBankNoopDialogCallback extends com.afollestad.materialdialogs.g {
	final Tanamoney_quickbankfragment fragment;

	QuickBankNoopDialogCallback(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
