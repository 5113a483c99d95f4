/*
 * Gives the system sync manager the binder of one ContactsSyncAdapter, held in a static field,
 * built on the first onCreate and reused by every later instance of this service.
 */
package com.drasarex.tana.aggregator.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts ContactsSyncAdapter for the system's sync manager (res/xml/syncadapter.xml); one adapter
 * serves every sync request.
 */
public class ContactsSyncService extends Service {

	private static ContactsSyncAdapter syncAdapter;

	@Override
	public void onCreate() {
		// Locking on the class means two creations can't both see null and build two adapters.
		synchronized (ContactsSyncService.class) {
			if (syncAdapter == null) {
				syncAdapter = new ContactsSyncAdapter(getApplicationContext(), true);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
