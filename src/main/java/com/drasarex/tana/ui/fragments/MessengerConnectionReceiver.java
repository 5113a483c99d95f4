/*
 * Listens for the "MessengerConnectionSuccessful" broadcast and rebinds the profile fragment to
 * the aggregator service. It unbinds first when serviceBound is set, then binds with
 * BIND_AUTO_CREATE, keeping serviceBound in step with each call.
 */
package com.drasarex.tana.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessengerConnectionReceiver extends BroadcastReceiver
{
	final myprofile_fragment profileFragment;

	MessengerConnectionReceiver(final myprofile_fragment profile)
	{
		profileFragment = profile;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("MessengerConnectionSuccessful"))
		{
			//if service bound, unbind and rebind
			try
			{
				if (profileFragment.serviceBound)
				{
					profileFragment.getActivity().unbindService(profileFragment.aggregatorServiceConnection);
					profileFragment.serviceBound = false;
				}
			}
			catch (Exception e)
			{ }

			try
			{
				// The flag is cleared only after a successful unbind, so a bind is attempted only
				// when the fragment is marked unbound.
				if (!profileFragment.serviceBound)
				{
					profileFragment.getActivity().bindService(myprofile_fragment.aggregatorServiceIntent, profileFragment.aggregatorServiceConnection,
							profileFragment.getActivity().BIND_AUTO_CREATE);
					profileFragment.serviceBound = true;
				}
			}
			catch (Exception e)
			{ }
		}
	}
}
