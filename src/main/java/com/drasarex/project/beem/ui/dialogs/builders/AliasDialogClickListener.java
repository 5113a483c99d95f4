/*
 * Applies the alias typed into AliasDialogBuilder when OK is pressed, either directly through the
 * roster service or, when that service is null, as a queued request.
 */
package com.drasarex.project.beem.ui.dialogs.builders;

import android.content.DialogInterface;
import android.util.Log;

import com.drasarex.tana.groups.RequestQueue;

class AliasDialogClickListener implements DialogInterface.OnClickListener {

	final AliasDialogBuilder dialog;
	
	public AliasDialogClickListener(AliasDialogBuilder dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE){
			String name = this.dialog.aliasInput.getText().toString();
			// A blank field resets the name to the jid itself.
			if (name.length() == 0)
				name = this.dialog.contactJid;
			try{
				if(this.dialog.contactService != null)
					this.dialog.contactService.setContactName(this.dialog.contactJid, name);
				else{
					// Without a service the change is stored in a RequestQueue instead of being
					// applied now.
					RequestQueue queue = new RequestQueue(this.dialog.context);
					queue.enqueueSetContactName(this.dialog.contactJid, name);
				}
			} catch (Exception e){
				// getMessage() may be null, so it is passed through String.valueOf.
				Log.e("Dialogs.Builders > Alias", String.valueOf(e.getMessage()), e);
			}
		}

	}

}
