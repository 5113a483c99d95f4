/*
 * Starts loading a country's cities whenever the user picks a country in the spinner.
 */
package com.drasarex.tanamoney;

import android.view.View;
import android.widget.AdapterView;

class AtmCountrySelectedListener implements AdapterView.OnItemSelectedListener {

	final Tanamoney_atmfragment fragment;

	AtmCountrySelectedListener(Tanamoney_atmfragment fragment){

		this.fragment=fragment;		

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
     // Position 0 never triggers loadCities; only later entries start a city request, and choosing
     // nothing does nothing.
     if(position > 0){

			fragment.loadCities();
		}
		

	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
		
	}


}
