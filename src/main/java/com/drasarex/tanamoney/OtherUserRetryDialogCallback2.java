package com.drasarex.tanamoney;

class OtherUserRetryDialogCallback2 extends com.afollestad.materialdialogs.g {
    final Tanamoney_quickotheruserfragment fragment;

    OtherUserRetryDialogCallback2(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		fragment.startTransfer();
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
