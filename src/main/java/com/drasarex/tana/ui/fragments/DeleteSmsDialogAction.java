/*
 * Dialog button callback: only a positive press starts a new thread running DeleteSmsRunnable with
 * the stored address; other buttons are not overridden.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class DeleteSmsDialogAction extends MaterialDialog.ButtonCallback
{
	final Aggregator owner;
	
	private final String address;
	
	DeleteSmsDialogAction(Aggregator owner,String address){
		this.owner = owner;
		this.address=address;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog)
    {
		new Thread(new DeleteSmsRunnable(this,address)).start();
    }
};
