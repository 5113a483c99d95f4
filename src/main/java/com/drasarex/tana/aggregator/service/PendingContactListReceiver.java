/*
 * On NEWPENDINGCONTACTLISTMANAGEMENT, asks the service to post pending contacts; the same call
 * also runs after a successful messenger connection, so either trigger can start it.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PendingContactListReceiver extends BroadcastReceiver {

	final AggregatorManagementService service;
	
	PendingContactListReceiver(AggregatorManagementService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("NEWPENDINGCONTACTLISTMANAGEMENT"))
		{
			service.postPendingContacts();
		}

	}
}
