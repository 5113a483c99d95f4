/*
 * Forwards every click on the view it is attached to into the held fragment's verifyRecipient
 * call.
 */
package com.drasarex.tanamoney;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final Tanamoney_quickotheruserfragment fragment;
	
	ActionClickListener(Tanamoney_quickotheruserfragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		fragment.verifyRecipient();
	}
}
