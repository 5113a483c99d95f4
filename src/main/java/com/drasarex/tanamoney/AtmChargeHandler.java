/*
 * Turns the completion signal from a background charge request for the ATM fragment into an info
 * dialog. The message itself is ignored; the result is read from the fragment's chargeResults
 * list, which the worker must fill before it signals.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class AtmChargeHandler extends Handler {
	private final MaterialDialog dialog;
	final Tanamoney_atmfragment fragment;
	
    AtmChargeHandler(Tanamoney_atmfragment fragment, MaterialDialog dialog) {
		
    	this.fragment = fragment;
    	this.dialog = dialog;
	
    }

    public void handleMessage(Message msg) {
         // Closes the dialog first, so it goes away on both the result path and the failure path.
         dialog.cancel();
         HashMap<String, String> map;
         try {
		    	if(!fragment.chargeResults.isEmpty()) {
		    		fragment.dialogTitle = fragment.getString(R.string.info_title);
		    		map = fragment.chargeResults.get(0);
		    		fragment.errorMessage = map.get("result").toString();
		    		fragment.showDialog(0);
		    	} else  {
		    		fragment.errorMessage = "Unable to Connect to Tana Server";
					fragment.showDialog(0);
				}
		    } catch (Exception e) {}
        
          
     }
 }
