package com.drasarex.tanamoney;

class OtherUserFinishDialogCallback2 extends com.afollestad.materialdialogs.g {
    final Tanamoney_quickotheruserfragment fragment;

    OtherUserFinishDialogCallback2(Tanamoney_quickotheruserfragment fragment) {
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
