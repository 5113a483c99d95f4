package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class OtherUserRetryDialogCallback2 extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickotheruserfragment fragment;

    OtherUserRetryDialogCallback2(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onPositive(MaterialDialog dialog) {
		fragment.startTransfer();
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
