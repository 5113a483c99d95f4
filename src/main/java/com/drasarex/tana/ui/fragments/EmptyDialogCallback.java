/*
 * Dialog button callback tied to the search fragment; its positive and negative handlers both do
 * nothing, so pressing either button runs no extra code.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class EmptyDialogCallback extends MaterialDialog.ButtonCallback {
	final profilesearch_fragment fragment;

	EmptyDialogCallback(profilesearch_fragment profilesearch_fragment) {
		fragment = profilesearch_fragment;
	}

	public void onPositive(MaterialDialog dialog) {
	}

	public void onNegative(MaterialDialog dialog) {
	}
}
