/*
 * When the dialog it is attached to is cancelled, sets the search fragment's searching flag, which
 * SearchResultHandler checks to skip showing results.
 */
package com.drasarex.tana.ui.fragments;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
	final profilesearch_fragment fragment;

	SearchCancelListener(profilesearch_fragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			fragment.searching = true;
		} catch (Exception e) {
		}
	}
}
