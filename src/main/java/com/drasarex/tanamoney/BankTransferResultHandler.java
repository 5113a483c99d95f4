/*
 * Completes a transfer preview on the handler's thread, after closing the progress dialog. When
 * the first entry's status is "0", its serviceid is stored as pendingReference and its result as
 * confirmMessage, and dialog 2 is shown. Another status shows dialog 0 with the result text, and
 * an empty list shows a fixed connection failure message. Any exception is swallowed.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;

import java.util.HashMap;

class BankTransferResultHandler extends Handler {
	final Tanamoney_bankfragment bankFragment;
	private final MaterialDialog progressDialog ;
	
	BankTransferResultHandler(Tanamoney_bankfragment bankFragment,MaterialDialog progressDialog){
		
		this.bankFragment=bankFragment;		
		this.progressDialog=progressDialog;		
		
	}
	
	
	@Override
	public void handleMessage(Message msg) {

		progressDialog.cancel();		
			
		
	try {
		if (bankFragment.chargeResults.isEmpty() != true) {
								
			bankFragment.dialogTitle = bankFragment.getString(R.string.info_title) ;
				
				HashMap<String, String> total = bankFragment.chargeResults.get(0);
				String statusId = total.get("status").toString();	
			
				
				// An exact, case-sensitive match on "0" is the only success case.
				if (statusId.equals("0")) {
							
				// Stored before showDialog(2) so the confirmation step that follows already has
				// the reference.
				bankFragment.pendingReference = total.get("serviceid").toString() ;
				
		
				bankFragment.confirmMessage = total.get("result").toString() ;
				
				 bankFragment.showDialog(2);	
				
		
				} else {
								
					bankFragment.errorMessage = total.get("result").toString();
					 bankFragment.showDialog(0);	
												
				}
			} else {
										
				// An empty list means the preview request or its parsing failed.
				bankFragment.errorMessage = "Unable to Connect to Pellar Server" ;
					 bankFragment.showDialog(0);	
										
			}
		} catch (Exception e) {
		}
	}
}
