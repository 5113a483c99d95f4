/*
 * The positive button calls the fragment's startTransfer again. The negative button does nothing,
 * so dismissing leaves the fragment's fields and results as they were.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickOtherUserRetryDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickotheruserfragment fragment;

    QuickOtherUserRetryDialogCallback(Tanamoney_quickotheruserfragment fragment) {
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
