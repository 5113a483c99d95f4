/*
 * Builds a yes/no confirmation for deleting one contact, keeping the context, roster service and
 * jid for DeleteContactClickListener to read.
 */
package com.drasarex.project.beem.ui.dialogs.builders;

import android.app.AlertDialog;
import android.content.Context;

import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.tana.R;

public class DeleteContactDialogBuilder extends AlertDialog.Builder {
	
	Context context;
	String contactJid;
	RosterInterface contactService;
	
	public DeleteContactDialogBuilder(Context context, RosterInterface service, String contactJid){
		super(context);
		this.context = context;
		this.contactJid = contactJid;
		this.contactService = service;
		this.setMessage(R.string.userinfo_sure2delete);
		// Shared by both buttons; the listener ignores every button but the positive one.
		DeleteContactClickListener clickListener = new DeleteContactClickListener(this);
		this.setPositiveButton(R.string.userinfo_yes, clickListener);
		this.setNegativeButton(R.string.userinfo_no, clickListener);
	}

}
