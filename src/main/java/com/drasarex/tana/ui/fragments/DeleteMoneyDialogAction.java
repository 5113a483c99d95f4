/*
 * Dialog button callback: only a positive press starts a new thread running DeleteMoneyRunnable
 * with the stored address; other buttons are not overridden.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class DeleteMoneyDialogAction extends MaterialDialog.ButtonCallback
{
	final Aggregator owner;
	
	private final String address;
	
	DeleteMoneyDialogAction(Aggregator owner,String address){
		this.owner = owner;
		this.address=address;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog)
    {
		new Thread(new DeleteMoneyRunnable(this,address)).start();
    }
};
