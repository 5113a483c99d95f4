/*
 * Deletes the contact once the user confirms in DeleteContactDialogBuilder, recording the request
 * in a RequestQueue around the service call.
 */
package com.drasarex.project.beem.ui.dialogs.builders;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.drasarex.tana.groups.RequestQueue;

class DeleteContactClickListener implements DialogInterface.OnClickListener {
	
	final DeleteContactDialogBuilder dialog;
	
	public DeleteContactClickListener(DeleteContactDialogBuilder dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE){
			try{
				RequestQueue queue = new RequestQueue(this.dialog.context);
				// The request is queued before the delete and marked delivered only after
				// deleteContact returns; if that call throws, the entry stays queued, the error is
				// logged and no toast is shown.
				String id = queue.enqueueDeleteContact(this.dialog.contactJid);
				this.dialog.contactService.deleteContact(this.dialog.contactJid);
				queue.markRequestDelivered(id);
				Toast.makeText(this.dialog.context, "Contact Deleted", Toast.LENGTH_SHORT).show();
			} catch (Exception e){
				Log.e("Dialogs.Builders > DeleteContact", String.valueOf(e.getMessage()), e);
			}
		}

	}

}
