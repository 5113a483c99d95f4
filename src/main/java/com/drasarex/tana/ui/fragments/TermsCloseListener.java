/*
 * Closes the terms screen by finishing the hosting activity when the attached view is clicked.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

class TermsCloseListener implements View.OnClickListener {
	final Tana_httpviewterms fragment;
	
	TermsCloseListener(Tana_httpviewterms fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
		
	}

}
