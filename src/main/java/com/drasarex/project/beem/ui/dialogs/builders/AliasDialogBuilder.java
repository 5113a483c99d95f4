/*
 * Builds the rename dialog for one contact: the title shows the jid, an inflated layout holds a
 * text field pre-filled with the current alias, and both buttons share one
 * AliasDialogClickListener that reads the fields kept here.
 */
package com.drasarex.project.beem.ui.dialogs.builders;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.tana.R;

public class AliasDialogBuilder extends AlertDialog.Builder {

	RosterInterface contactService;
	String contactJid;
	Context context;
	EditText aliasInput;
	
	public AliasDialogBuilder(Context context, RosterInterface service, String contactJid, String currentAlias){
		super(context);
		this.contactService = service;
		this.contactJid = contactJid;
		this.context = context;
		
		LayoutInflater layoutInflater=LayoutInflater.from(context);
		
		// Inflated with no parent because the dialog attaches it through setView.
		View view = layoutInflater.inflate(R.layout.contactdialogaliasdialog, null);
		this.setTitle(contactJid);
		this.setView(view);
		aliasInput = (EditText)view.findViewById(R.id.CDAliasDialogName);
		aliasInput.setText(currentAlias);
		
		// One listener serves both buttons; it acts only on the positive button, so Cancel just
		// closes the dialog.
		AliasDialogClickListener clickListener = new AliasDialogClickListener(this);
		this.setPositiveButton(R.string.OkButton, clickListener);
		this.setNegativeButton(R.string.CancelButton, clickListener);
	}
}
