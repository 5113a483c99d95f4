package com.drasarex.tana.ui.fragments;

import android.net.Uri;

/**
 * Deletes every SMS row whose address matches exactly.
 */
class DeleteSmsRunnable implements Runnable
{
	final DeleteSmsDialogAction owner;
	
	private final String address;	
	
	DeleteSmsRunnable(DeleteSmsDialogAction owner,String address){
		this.owner = owner;
		this.address= address;
	}
	
	@Override
	public void run()
	{
		Uri inbox = Uri.parse("content://sms/");
		
		try
		{
			// If the fragment has detached, getActivity() returns null; the exception is swallowed
			// and nothing is deleted.
			owner.owner.getActivity().getContentResolver().delete(inbox, "address = ?",
					new String[]{address});
		}
		catch(Exception e){}
	}
	
};
