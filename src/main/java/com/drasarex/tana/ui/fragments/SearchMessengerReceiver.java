/*
 * Rebinds the search fragment to the aggregator management service on each
 * "MessengerConnectionSuccessful" broadcast and ignores any other action.
 */
package com.drasarex.tana.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchMessengerReceiver extends BroadcastReceiver {
	final profilesearch_fragment fragment;

	SearchMessengerReceiver(profilesearch_fragment searchFragment) {
		fragment = searchFragment;
	}

	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (intentAction.equals("MessengerConnectionSuccessful")) {
			// Dropping the old binding first keeps serviceBound accurate and makes
			// SearchServiceConnection receive fresh messenger and roster services.
			if (fragment.serviceBound) {
				fragment.getActivity().unbindService(fragment.serviceConnection);
				fragment.serviceBound = false;
			}
			if (!fragment.serviceBound) {
				fragment.getActivity()
						.bindService(
								profilesearch_fragment.aggregatorManagementIntent,
								fragment.serviceConnection,
								fragment.getActivity().BIND_AUTO_CREATE);
				fragment.serviceBound = true;
			}
		}
	}
}
