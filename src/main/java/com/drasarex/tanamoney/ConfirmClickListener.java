/*
 * Forwards every click on the view it is attached to into the held fragment's checkAccountCredits
 * call.
 */
package com.drasarex.tanamoney;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final Tanamoney_quickotheruserfragment fragment;
	
	ConfirmClickListener(Tanamoney_quickotheruserfragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		fragment.checkAccountCredits();
	}
}
