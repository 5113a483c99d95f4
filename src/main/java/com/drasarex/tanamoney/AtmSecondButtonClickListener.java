/*
 * Click listener that forwards a tap on its view to the fragment's sendCreditTransfer and holds no
 * state of its own.
 */
package com.drasarex.tanamoney;

import android.view.View;

class AtmSecondButtonClickListener implements View.OnClickListener {
	
	final Tanamoney_atmfragment fragment;
	

	AtmSecondButtonClickListener(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;		
		
	}

	@Override
	public void onClick(View v) {
		
		fragment.sendCreditTransfer();

	}
	

}
