/*
 * Receives the aggregator service binder for the profile fragment, wraps it as an AggregatorFacade
 * through the stub and takes its message service as a BeemService for avatar lookups. Once
 * connected, it shows the avatar button and label and starts an avatar fetch unless a photo was
 * already picked or taken. On disconnect it clears the fragment's aggregator connection.
 */
package com.drasarex.tana.ui.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.drasarex.project.beem.service.BeemService;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

///////aggregator network service code //////////////////
class MessengerServiceConnection implements ServiceConnection
{

	final myprofile_fragment profileFragment;

	public MessengerServiceConnection(final myprofile_fragment profile)
	{
		profileFragment = profile;
	}

	/**
	 * Function call when service connected.
	 */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service)
	{
		profileFragment.aggregatorConnection = AggregatorFacadeStub.asInterface(service);
		//Fetch XMPP service to use for user avatar
		try
		{
			// If the cast or call fails, xmppService keeps its previous value and the visibility
			// steps below still run.
			profileFragment.xmppService = (BeemService) profileFragment.aggregatorConnection.getMessageService();
		}
		catch (Exception e)
		{ e.printStackTrace(); }

		try
		{
			profileFragment.avatarButton.setVisibility(View.VISIBLE);
			profileFragment.avatarLabel.setVisibility(View.VISIBLE);

			//Only fetch the avatar when none was picked or taken
			if ((profileFragment.selectedAvatarUri == null) && (profileFragment.cameraUri == null))
			{
				profileFragment.fetchAvatar();
			}
		}
		catch (Exception e)
		{ }

	}

	/**
	 * Function call when service disconnected.
	 */
	@Override
	public void onServiceDisconnected(ComponentName arg0)
	{
		profileFragment.aggregatorConnection = null;
	}

}
