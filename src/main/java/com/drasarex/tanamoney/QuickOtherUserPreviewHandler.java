/*
 * Handles the message sent after the preview request. It closes the progress dialog and reads only
 * the first entry of fragment.chargeResults. Status "0" stores that entry's serviceid and result
 * as the service id and confirmation text and shows dialog 2; any other status, or an empty list,
 * shows dialog 0 with an error message.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class QuickOtherUserPreviewHandler extends Handler {
	final Tanamoney_quickotheruserfragment fragment;
	private final MaterialDialog dialog; 
	
	QuickOtherUserPreviewHandler(Tanamoney_quickotheruserfragment fragment, MaterialDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	public void handleMessage(Message msg) {
		// End Progress Dialog
		
		dialog.cancel();
		// Every exception is swallowed. A null map value, such as an absent serviceid, throws on
		// toString and leaves no dialog shown at all.
		try {
		if(!fragment.chargeResults.isEmpty())	{
		//no error occurred, let us process the result
			fragment.dialogTitle = fragment.getString(R.string.info_title);
			HashMap<String, String> map = fragment.chargeResults.get(0);
			if (map.get("status").toString().equals("0")) {
				fragment.serviceId = map.get("serviceid").toString();
				//show only the result intended for this payment mode
				fragment.confirmMessage = map.get("result").toString();
				//show the result
				fragment.showDialog(2);
			} else {
				fragment.errorMessage = map.get("result").toString();
				//show an error
				fragment.showDialog(0);			}
		} else 	{
			//we have a major error, let us notify the user
			fragment.errorMessage = "Unable to Connect to Acme Server";
			fragment.showDialog(0);
		}
		} catch (Exception e) {
			//just ignore..we don't want to crash the app due to a predictable error
		}
	}
}
