/*
 * Rebinds the contacts fragment to the aggregator service each time a
 * "MessengerConnectionSuccessful" broadcast arrives, which refreshes the fragment's service fields
 * through serviceConnection.
 */
package com.drasarex.project.beem.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactsConnectionReceiver extends BroadcastReceiver
{

	ContactsConnectionReceiver(chatcontacts_fragment chatcontactsfragment) {
		fragment = chatcontactsfragment;
	}
	final chatcontacts_fragment fragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("MessengerConnectionSuccessful"))
		{
			// An existing binding is dropped first, so the second check always passes and each
			// broadcast ends with one fresh bind and bound set to true.
			if (this.fragment.bound)
			{
				this.fragment.getActivity().unbindService(this.fragment.serviceConnection);
				this.fragment.bound = false;
			}
			if (!this.fragment.bound)
			{
				this.fragment.getActivity().bindService(chatcontacts_fragment.serviceIntent, this.fragment.serviceConnection, Context.BIND_AUTO_CREATE);
				this.fragment.bound = true;
			}			
		}
	}
	 
}
