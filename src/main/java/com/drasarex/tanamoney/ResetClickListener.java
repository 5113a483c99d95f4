/*
 * Click listener that passes a tap on its view to the mobile fragment's resetForm method.
 */
package com.drasarex.tanamoney;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	
	final Tanamoney_mobilefragment fragment;
	
	ResetClickListener(Tanamoney_mobilefragment fragment) {
		
		this.fragment = fragment;
		
	}

	@Override
	public void onClick(View v) {
		
		fragment.resetForm();
		
	}
	
}
