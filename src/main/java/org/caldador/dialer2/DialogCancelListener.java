/*
 * Sets dialerActivity.cancelled to true when its dialog is cancelled. DismissHandler reads this
 * flag and skips dialing when it is set.
 */
package org.caldador.dialer2;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DialerActivity dialerActivity;

	DialogCancelListener(DialerActivity dialerActivity) {
		this.dialerActivity = dialerActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			this.dialerActivity.cancelled = true;
		} catch (Exception e) {
		}
	}

}
