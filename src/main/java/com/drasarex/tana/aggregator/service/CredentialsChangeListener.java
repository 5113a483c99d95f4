/*
 * Drops the service's messenger connection when the username or password preference changes. It
 * tries to disconnect, ignoring any failure, then sets the field to null while holding the
 * service's lock; other keys do nothing.
 */
package com.drasarex.tana.aggregator.service;

import android.content.SharedPreferences;

class CredentialsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final AggregatorManagementService service;

	public CredentialsChangeListener(AggregatorManagementService service)
	{
		this.service = service;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if("username".equals(key) || "password".equals(key))
		{
			try
			{
				service.messengerConnection.disconnect();
			}
			catch(Exception e)
			{
				
			}
			synchronized (service)
			{
				service.messengerConnection = null;
			}	
		}

	}
}
