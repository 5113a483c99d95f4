/*
 * On a MessengerConnectionSuccessful broadcast, runs the service's pending work in a fixed order:
 * roster sync, pending chats, pending file transfers, pending downloads, pending contacts, then
 * pending subscriptions. Other actions do nothing.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessengerConnectionReceiver extends BroadcastReceiver {

	final AggregatorManagementService service;

	MessengerConnectionReceiver(AggregatorManagementService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("MessengerConnectionSuccessful"))
		{
			service.syncRoster();
			service.postPendingChats();
			service.transferPendingFiles();
			service.downloadPendingFiles();
			service.postPendingContacts();
			service.pendingSubscriptions();
		}

	}
}
