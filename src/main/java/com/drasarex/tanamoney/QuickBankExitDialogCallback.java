package com.drasarex.tanamoney;

class QuickBankExitDialogCallback extends com.afollestad.materialdialogs.g {
	final Tanamoney_quickbankfragment fragment;

	QuickBankExitDialogCallback(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		this.fragment.getActivity().finish();
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
