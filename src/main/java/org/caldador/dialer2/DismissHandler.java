/*
 * When its message arrives, closes the activity's progress dialog if it is showing, then dials the
 * stored key unless dialerActivity.cancelled is set.
 */
package org.caldador.dialer2;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final DialerActivity dialerActivity;
	private final String key;

	DismissHandler(DialerActivity dialerActivity, String key) {
		this.dialerActivity = dialerActivity;
		this.key = key;
	}

	public void handleMessage(Message msg) {
		try {
			if (this.dialerActivity.progressDialog.isShowing()) {
				this.dialerActivity.progressDialog.dismiss();
			}
		} catch (Exception e) {
		}


		// dismiss above does not fire the cancel listener, so the flag stays false unless the
		// dialog was cancelled.
		if (!this.dialerActivity.cancelled)
			this.dialerActivity.dialNumber(key);
	}
}
