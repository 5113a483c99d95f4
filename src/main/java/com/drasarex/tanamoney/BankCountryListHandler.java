/*
 * Fills the bank fragment's country spinner once the country list has loaded. If the first entry's
 * status is "0", every entry's result is added to countryAdapter and the adapter is set on
 * countrySpinner. Otherwise, or when the list is empty, errorMessage is set and dialog 1 is shown.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

class BankCountryListHandler extends Handler {
	final Tanamoney_bankfragment bankFragment;
	
	BankCountryListHandler(Tanamoney_bankfragment bankFragment){
		
		this.bankFragment=bankFragment;		
		
	}
	
	
	@Override
	public void handleMessage(Message msg) {

		try {
		
		if (bankFragment.countryList.isEmpty() != true) {
					
		//loads country as drop down
			
			bankFragment.dialogTitle = bankFragment.getString(R.string.info_title) ;
			
			// The first entry's status decides for the whole list, and a missing status key is
			// caught by the outer try.
			String statusId = bankFragment.countryList.get(0).get("status").toString();		
							
			if (statusId.equals("0")) {
				
				for( int i = 0 ; i< bankFragment.countryList.size(); i ++ ){

					String country = bankFragment.countryList.get(i).get("result").toString();
						
					// Entries are appended, so running this again without clearing countryAdapter
					// lists every country twice.
					bankFragment.countryAdapter.add(country);
				
				
					}
				;
				
				// The adapter is attached only after all countries are added, so the spinner is
				// shown with the full list.
				bankFragment.countrySpinner.setAdapter(bankFragment.countryAdapter);
				
			} else {
					
				
				bankFragment.errorMessage = "Unable to Connect to Pellar Server" ;	
			 try {																			
					 
					  bankFragment.showDialog(1);	
					 
					} catch (Exception e) {
						}			
					
			}
			
		} else {
				
			bankFragment.errorMessage = "Unable to Connect to Pellar Server" ;
			
			 try {																			
				 
				 bankFragment.showDialog(1);	
				 
				} catch (Exception e) {
					}		
							
		}
		} catch (Exception e) {
		}
	}
		
	

}
