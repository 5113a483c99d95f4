/*
 * The positive button finishes the hosting activity, closing the whole screen rather than just the
 * dialog; the negative button does nothing. The fragment must still be attached.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickOtherUserFinishDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickotheruserfragment fragment;

    QuickOtherUserFinishDialogCallback(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onPositive(MaterialDialog dialog) {
		fragment.getActivity().finish();
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
