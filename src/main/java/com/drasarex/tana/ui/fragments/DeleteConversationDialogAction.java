/*
 * Dialog button callback: a positive press starts a new thread running MessageListLoader, passing
 * this callback and the stored address; other buttons are not overridden.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class DeleteConversationDialogAction extends MaterialDialog.ButtonCallback
{
	final Aggregator owner;
	
	private final String address;
	
	DeleteConversationDialogAction(Aggregator owner,String address){
		this.owner = owner;
		this.address=address;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog)
    {
		new Thread(new MessageListLoader(this,address)).start();
    }
};
