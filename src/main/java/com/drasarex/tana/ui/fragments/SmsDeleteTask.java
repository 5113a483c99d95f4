package com.drasarex.tana.ui.fragments;

import android.app.Activity;
import android.net.Uri;

class SmsDeleteTask implements Runnable {
	final ConfirmSmsDeleteCallback callback;

	SmsDeleteTask(ConfirmSmsDeleteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Uri url = Uri.parse("content://sms/");
		try {
			final Activity activity = this.callback.aggregator.getActivity();
			activity.getContentResolver().delete(url, null, null);
		}
		catch(final Exception e){}
	}
}
