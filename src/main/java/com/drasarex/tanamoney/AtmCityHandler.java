/*
 * Runs when the city list has loaded. On success it fills the city spinner from the fragment's
 * shared cityList. Otherwise it stores a connection error message and shows dialog 1.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drasarex.tana.R;

class AtmCityHandler extends Handler {
	final Tanamoney_atmfragment fragment;
	
	AtmCityHandler(Tanamoney_atmfragment fragment) {
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) {
		// Any exception, such as a missing "status" key, ends the method silently and shows no
		// dialog.
		try {
			if(!fragment.cityList.isEmpty())
			{
				fragment.dialogTitle = fragment.getString(R.string.info_title);
				// Only the first entry's status is checked, and a value of "0" counts as success
				// for the whole list.
				if (fragment.cityList.get(0).get("status").toString().equals("0")) {
					for(int i=0;i< fragment.cityList.size();i++){
						String cityItem = fragment.cityList.get(i).get("result").toString();
						Log.d("atm cities",cityItem);
						// The adapter is not cleared here, so these entries are added to any it
						// already holds.
						fragment.cityAdapter.add(cityItem);
					}
					fragment.citySpinner.setAdapter(fragment.cityAdapter);
				} else {
					fragment.errorMessage = "Unable to Connect to Acme Server";
					// show the message in a dialog
					try {
						fragment.showDialog(1);
					} catch (Exception e) {}
				}
			} 			else 			{
				//we have a major error, let us notify the user
				fragment.errorMessage = "Unable to Connect to Acme Server";
				try {
					fragment.showDialog(1);
				} catch (Exception e) {}
			}
		} catch (Exception e) {}
	}
}
