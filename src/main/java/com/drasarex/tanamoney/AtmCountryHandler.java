/*
 * Runs when the country load thread finishes. If the first entry of the fragment's countryList
 * reports status "0", it fills the country spinner. Otherwise it stores a connection error and
 * shows dialog 1.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drasarex.tana.R;

class AtmCountryHandler extends Handler {
	final Tanamoney_atmfragment fragment;
	
	AtmCountryHandler(Tanamoney_atmfragment fragment) {
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) {
		// A missing key or any other failure is swallowed, so the spinner stays unchanged and no
		// dialog appears.
		try {
		if(!fragment.countryList.isEmpty()) 		{
				fragment.dialogTitle = fragment.getString(R.string.info_title);
			if (fragment.countryList.get(0).get("status").toString().equals("0")) {
				// The prompt is added first, so country i from the list sits at spinner position i
				// + 1; three countries leave the adapter with four items.
				fragment.countryAdapter.add(fragment.getString(R.string.SelectCountry));
				for(int i=0;i< fragment.countryList.size();i++){
					String countryItem = fragment.countryList.get(i).get("result").toString();
					Log.d("atm countries",countryItem);
					fragment.countryAdapter.add(countryItem);
				}
				fragment.countrySpinner.setAdapter(fragment.countryAdapter);
			} else {
				fragment.errorMessage = "Unable to Connect to Acme Server";
				// show the message in a dialog
				try {
					fragment.showDialog(1);
				} catch (Exception e) {}
			}
		} 		else 		{
				//we have a major error, let us notify the user
				fragment.errorMessage = "Unable to Connect to Acme Server";
				try {
					fragment.showDialog(1);
				} catch (Exception e) {}
		}
		} catch (Exception e) {}
	}
}
