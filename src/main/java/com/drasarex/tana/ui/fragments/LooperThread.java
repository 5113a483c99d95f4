package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {
	public Handler handler;

	final Aggregator fragment;
	
	public LooperThread(Aggregator activity) {
		super();
		this.fragment = activity;
	}
	
	@Override
	public void run() {
		Looper.prepare();

		handler = new Handler();

		Looper.loop();
	}
}
