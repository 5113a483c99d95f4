/*
 * Rebinds the profile detail fragment to the aggregator service whenever a
 * "MessengerConnectionSuccessful" broadcast arrives; other actions are ignored.
 */
package com.drasarex.tana.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileMessengerReceiver extends BroadcastReceiver {
	final profiledetail_fragment fragment;

	ProfileMessengerReceiver(profiledetail_fragment detailFragment) {
		fragment = detailFragment;
	}

	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (intentAction.equals("MessengerConnectionSuccessful")) {
			// Unbinding first keeps one binding at a time, and the fresh bind delivers a new
			// onServiceConnected with the current messenger services.
			if (fragment.serviceBound) {
				fragment.getActivity().unbindService(fragment.serviceConnection);
				fragment.serviceBound = false;
			}
			if (!fragment.serviceBound) {
				fragment.getActivity().bindService(
						profiledetail_fragment.aggregatorIntent,
						fragment.serviceConnection,
						fragment.getActivity().BIND_AUTO_CREATE);
				fragment.serviceBound = true;
			}
		}
	}
}
