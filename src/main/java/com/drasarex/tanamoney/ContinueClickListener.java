/*
 * Click listener that passes a tap on its view to the mobile fragment's requestCharges method.
 */
package com.drasarex.tanamoney;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
	
	final Tanamoney_mobilefragment fragment;
	
	ContinueClickListener(Tanamoney_mobilefragment fragment) {
		
		this.fragment = fragment;
		
	}

	@Override
	public void onClick(View v) {
		
		fragment.requestCharges();
		
	}
	
}
