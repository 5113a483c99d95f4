/*
 * Click listener that forwards a tap on its view to the fragment's requestCharges and holds no
 * state of its own.
 */
package com.drasarex.tanamoney;

import android.view.View;

class AtmFirstButtonClickListener implements View.OnClickListener {
	
	final Tanamoney_atmfragment fragment;
	

	AtmFirstButtonClickListener(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;		
		
	}

	@Override
	public void onClick(View v) {
		
	    fragment.requestCharges();

	}
	

}
