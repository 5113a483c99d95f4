package com.drasarex.tana.ui.fragments;

/**
 * Dialog callback whose buttons do nothing.
 */
class EmptyDialogCallback extends com.afollestad.materialdialogs.g {
	final profilesearch_fragment fragment;

	EmptyDialogCallback(profilesearch_fragment profilesearch_fragment) {
		fragment = profilesearch_fragment;
	}

	public void a(com.afollestad.materialdialogs.c dialog) {
	}

	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
