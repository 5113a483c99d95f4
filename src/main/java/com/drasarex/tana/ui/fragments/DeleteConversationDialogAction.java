package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

/**
 * Dialog callback for one conversation address; the work is handed to MessageListLoader.
 */
class DeleteConversationDialogAction extends g
{
	final Aggregator owner;
	
	private final String address;
	
	DeleteConversationDialogAction(Aggregator owner,String address){
		this.owner = owner;
		this.address=address;
	}
	
	@Override
	public void a(c dialog)
    {
		// MessageListLoader runs on a new thread so the UI thread is not blocked.
		new Thread(new MessageListLoader(this,address)).start();
    }
};
