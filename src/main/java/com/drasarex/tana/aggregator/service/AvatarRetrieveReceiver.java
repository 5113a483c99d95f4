/*
 * Broadcast receiver that, on an intent whose action is exactly RETRIEVEMESSENGERAVATARS, asks the
 * owning service to retrieve avatars; any other action is ignored.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AvatarRetrieveReceiver extends BroadcastReceiver {

	final AggregatorManagementService service;

	AvatarRetrieveReceiver(AggregatorManagementService service)
	{
		this.service = service;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("RETRIEVEMESSENGERAVATARS"))
		{
			service.retrieveAvatars();
		}
	}
}
