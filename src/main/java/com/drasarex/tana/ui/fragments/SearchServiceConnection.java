/*
 * Keeps the search fragment's aggregator, message service and roster service references in step
 * with the binding.
 */
package com.drasarex.tana.ui.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drasarex.project.beem.service.BeemService;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

final class SearchServiceConnection implements ServiceConnection {
	final profilesearch_fragment fragment;

	public SearchServiceConnection(profilesearch_fragment searchFragment) {
		fragment = searchFragment;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.aggregatorService = AggregatorFacadeStub.asInterface(service);
		try {
			fragment.beemService = (BeemService) fragment.aggregatorService
					.getMessageService();
			// The roster service is what FriendRequestDialogCallback uses to send requests; while
			// it is null, requests go to a RequestQueue.
			fragment.beemServiceConnector = fragment.aggregatorService
					.getRosterService();
		} catch (RemoteException e) {
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		// All three are cleared on disconnect so callers see null instead of a dead binding.
		fragment.aggregatorService = null;
		fragment.beemService = null;
		fragment.beemServiceConnector = null;
	}
}
