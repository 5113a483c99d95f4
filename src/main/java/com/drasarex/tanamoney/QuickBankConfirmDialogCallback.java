package com.drasarex.tanamoney;

class QuickBankConfirmDialogCallback extends com.afollestad.materialdialogs.g {
	final Tanamoney_quickbankfragment fragment;

	QuickBankConfirmDialogCallback(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		this.fragment.submitTransfer();
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
