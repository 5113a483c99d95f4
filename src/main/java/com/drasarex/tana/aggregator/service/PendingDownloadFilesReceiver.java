/*
 * On NEWPENDINGDOWNLOADFILES, asks the service to download pending files; the same call also
 * follows a successful messenger connection, and other actions are ignored.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PendingDownloadFilesReceiver extends BroadcastReceiver {

	final AggregatorManagementService service;

	PendingDownloadFilesReceiver(AggregatorManagementService service)
	{	
		this.service = service;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("NEWPENDINGDOWNLOADFILES"))
		{
			service.downloadPendingFiles();
		}

	}
}
