/*
 * Only logs connectivity changes: connected is true when the intent carries network info that
 * reports a connection, and false when that extra is missing or reports none. No work is started
 * here.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {

	final AggregatorManagementService service;

	NetworkChangeReceiver(AggregatorManagementService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NetworkInfo netInfo = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		boolean isConnected = (netInfo != null && netInfo.isConnected());
		service.log("Connecting changed: connected=" + isConnected);
	}
}
