/*
 * Handles the message sent after an other-user transfer. It closes the progress dialog and reads
 * only the first entry of fragment.transferResults. Status "0" queues a TransferPostRunnable with
 * the stored amount and address and the result text; any other status, or an empty list, sets
 * fragment.errorMessage and shows dialog 0.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

class QuickOtherUserTransferResultHandler extends Handler {
	final Tanamoney_quickotheruserfragment fragment;
	private final MaterialDialog dialog; 
	private final String amount;
	private final String address;
	QuickOtherUserTransferResultHandler(Tanamoney_quickotheruserfragment fragment, MaterialDialog dialog, String amount, String address) {
	this.fragment = fragment;
	this.dialog = dialog;
	this.amount = amount;
	this.address = address;
	}
	public void handleMessage(Message msg) {
		// End Progress Dialog
		
		dialog.cancel();
		if(!fragment.transferResults.isEmpty())	{
			//no error occurred, let us process the result
			fragment.dialogTitle = fragment.getString(R.string.info_title);
			HashMap<String, String> map = fragment.transferResults.get(0);
			String status = map.get("status").toString();
			String res = map.get("result").toString();
			if (status.equalsIgnoreCase("0")) {
					// postAtFrontOfQueue places this task ahead of any tasks already waiting on
					// the looper thread. The cast needs the fragment to be attached to a
					// GeneralDialogFragmentActivity.
					GeneralDialogFragmentActivity owner = (GeneralDialogFragmentActivity)fragment.getActivity();
					  owner.looperThread.looperHandler.postAtFrontOfQueue(new TransferPostRunnable(this, amount, res, address));
			} else {
					fragment.errorMessage = map.get("result").toString();
					//show an error				
					try {
						fragment.showDialog(0);
					} catch (Exception e) {}
			}
		} else 	{
			//we have a major error, let us notify the user
			fragment.errorMessage = "Unable to Connect to Acme Server";
			// show the message in a dialog
			try {
				fragment.showDialog(0);
			} catch (Exception e) {}
		}
	}
}
