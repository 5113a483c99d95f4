/*
 * On NEWPENDINGFILES, asks the service to transfer pending files; a successful messenger
 * connection triggers the same call, and other actions are ignored.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PendingFilesReceiver2 extends BroadcastReceiver {

	final AggregatorManagementService service;
	
	PendingFilesReceiver2(AggregatorManagementService service)
	{	
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("NEWPENDINGFILES"))
		{
			service.transferPendingFiles();
		}

	}
}
