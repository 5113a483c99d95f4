/*
 * Runs once per mobile transfer reply. It closes the progress dialog and reads only the first
 * entry of fragment.transferResults. On status "0" it queues a TransferSaveDispatcher at the front
 * of the looper thread; otherwise it sets fragment.errorMessage and shows dialog 0.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

class  MobileTransferResultHandler extends Handler {
		
	private final MaterialDialog dialog;
	
	private final String amount;
	
	private final String address;
	
	private final String contactName;
	
	final Tanamoney_mobilefragment fragment;
			  
	MobileTransferResultHandler(Tanamoney_mobilefragment fragment, MaterialDialog dialog, String amount, String address, String contactName) {
		
		this.fragment = fragment;
		this.dialog = dialog;
		this.amount = amount;
	    this.address = address;
	    this.contactName = contactName;
	    
	}

	public void handleMessage(Message msg) {
	    dialog.cancel();
		HashMap<String, String> map;
	 	// An empty list means no entry was parsed, whether the request failed or the reply held
	 	// none, so the fixed connection message is shown.
	 	if(!fragment.transferResults.isEmpty()) {
	 		fragment.dialogTitle = fragment.getString(R.string.info_title);
	    	map = fragment.transferResults.get(0);
	    	String transactionStatus = map.get("status").toString();
	    	String packetId = map.get("result").toString();
	    	// On success the result field is passed on as the packet id. On failure the same field
	    	// is the text shown to the user.
	    	if(transactionStatus.equalsIgnoreCase("0")) {
	    		((GeneralDialogFragmentActivity)fragment.getActivity()).looperThread.looperHandler.postAtFrontOfQueue(new TransferSaveDispatcher(this, amount, packetId, address, contactName));
             } else {
            	 fragment.errorMessage = map.get("result").toString();
            	 
	    		 try {
	    			 fragment.showDialog(0);
	    		 } catch (Exception e) { }
	    	 }
	    } else  {
	    	fragment.errorMessage = "Unable to Connect to Tana Server";
	    	try {
	    		fragment.showDialog(0);
	    	} catch (Exception e) { }
		}
	        
	    }
	}
