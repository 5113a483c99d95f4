/*
 * Dialog button callback: only a positive press starts a new thread running DeleteCallLogRunnable
 * with the stored address; other buttons are not overridden.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class DeleteCallLogDialogAction extends MaterialDialog.ButtonCallback
{
	final Aggregator owner;
	
	private final String address;
	
	DeleteCallLogDialogAction(Aggregator owner,String address){
		this.owner = owner;
		this.address=address;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog)
    {
		// Running the delete on its own thread keeps the dialog callback from waiting on the
		// content resolver.
		new Thread(new DeleteCallLogRunnable(this,address)).start();
    }
};
