/*
 * On a NEWPENDINGCHATS broadcast, asks the service to post its pending chats; the action must
 * match exactly, and any other action is ignored.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PendingChatsReceiver extends BroadcastReceiver {

	final AggregatorManagementService service;
	
	PendingChatsReceiver(AggregatorManagementService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("NEWPENDINGCHATS"))
		{
			service.postPendingChats();
		}

	}
}
