/*
 * Click listener that calls openSmileyPicker on the free fragment, whichever view was clicked.
 */
package com.nortavik;

import android.view.View;

class FreeFragmentClickListener implements View.OnClickListener {

	final Nortavik_freefragment fragment;

	FreeFragmentClickListener(Nortavik_freefragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openSmileyPicker();
	}

}
