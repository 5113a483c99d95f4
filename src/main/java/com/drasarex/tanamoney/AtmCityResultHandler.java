/*
 * Finishes an ATM request on the handler's thread. It closes the progress dialog, then lets the
 * first entry of the fragment's transferResults decide the outcome. Status "0" queues an
 * AtmResultPostRunnable at the front of the activity's looper thread, carrying the packet id,
 * result, address, contact, country and city captured at construction. Any other status, or an
 * empty list, sets errorMessage and shows dialog 0.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

class AtmCityResultHandler extends Handler {
	final Tanamoney_atmfragment fragment;
	private final MaterialDialog progressDialog;
	private final String packetId;
	private final String address;
	private final String contactName;
	private final String country;
	private final String city;
	
	AtmCityResultHandler(Tanamoney_atmfragment fragment,MaterialDialog progressDialog, String 
			packetId , String address , String contactName, String country, String city){
		
		this.fragment =fragment;
		this.progressDialog = progressDialog;
		 this.packetId= packetId;
		 this.address = address;
		 this.contactName = contactName;
		 this.country= country;
		 this.city= city;
		
		
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		
		// Cancelled first so the progress indicator disappears on every path.
		progressDialog.cancel();
	
	if (fragment.transferResults.isEmpty() != true) {
		
		fragment.dialogTitle = fragment.getString(R.string.info_title) ;
	
		HashMap<String, String> total = fragment.transferResults.get(0);
		// Only the first entry counts, and it must carry both status and result keys.
		String statusId = total.get("status").toString();	
		String result = total.get("result").toString();		
		
		if (statusId.equalsIgnoreCase("0") == true) {				

		((GeneralDialogFragmentActivity) fragment.getActivity()).looperThread.looperHandler
		.postAtFrontOfQueue(new AtmResultPostRunnable(this, packetId , result,  address , contactName, country, city ));
				
			} else {

				// The server's result text becomes the error shown in dialog 0.
				fragment.errorMessage = fragment.transferResults.get(0).get("result").toString();
				
				
			 try {																			
				 
				  // Failures from showDialog are swallowed so handleMessage never throws into the
				  // looper.
				  fragment.showDialog(0);						
					 
				} catch (Exception e) {
					}												
				  				
			}
		} else {
						
			
				// An empty list means no usable reply, so a fixed connection failure message is
				// shown instead.
				fragment.errorMessage = "Unable to Connect to Pellar Server" ;
				
				 try {																			
					 
					  fragment.showDialog(0);						
						 
					} catch (Exception e) {
						}	
				
			}
					
	}
	
}
