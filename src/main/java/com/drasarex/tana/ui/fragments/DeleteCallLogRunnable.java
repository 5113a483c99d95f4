/*
 * Deletes every call-log row whose number exactly matches the address, using owner.owner's
 * activity; any exception, including a missing activity, is caught and ignored.
 */
package com.drasarex.tana.ui.fragments;

import android.provider.CallLog;

class DeleteCallLogRunnable implements Runnable
{
	final DeleteCallLogDialogAction owner;
	
	private final String address;	
	
	DeleteCallLogRunnable(DeleteCallLogDialogAction owner,String address){
		this.owner = owner;
		this.address= address;
	}
	
	@Override
	public void run()
	{
		// Exact match: "+15550100" and "5550100" are different numbers here.
		try{
			owner.owner.getActivity().getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + " = ?",
					new String[]{address});
		}
		catch(Exception e){}
	}
	
};
