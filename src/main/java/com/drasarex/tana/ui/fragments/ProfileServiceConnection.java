/*
 * Receives the aggregator binding for the profile detail fragment, stores the aggregator interface
 * and its message service, then starts ProfileDetailAvatarLoadTask for the contact.
 */
package com.drasarex.tana.ui.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drasarex.project.beem.service.BeemService;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

final class ProfileServiceConnection implements ServiceConnection {
	final profiledetail_fragment fragment;

	public ProfileServiceConnection(profiledetail_fragment detailFragment) {
		fragment = detailFragment;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.aggregatorService = AggregatorFacadeStub.asInterface(service);
		try {
			fragment.xmppService = (BeemService) fragment.aggregatorService
					.getMessageService();
			// The avatar is requested for username plus "@taname"; a RemoteException skips the
			// load.
			String friend = fragment.username.concat("@taname");
			new ProfileDetailAvatarLoadTask(fragment).execute(new String[] { friend });
		} catch (RemoteException e) {
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		// Only the aggregator reference is cleared; xmppService keeps its last value.
		fragment.aggregatorService = null;
	}
}
