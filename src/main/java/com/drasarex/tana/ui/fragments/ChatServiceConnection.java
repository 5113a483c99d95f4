/*
 * Service connection held for the aggregator fragment; both binding callbacks are empty, so
 * connecting to or losing the service changes no state here.
 */
package com.drasarex.tana.ui.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ChatServiceConnection implements ServiceConnection {

	final Aggregator fragment;

	public ChatServiceConnection(Aggregator fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
