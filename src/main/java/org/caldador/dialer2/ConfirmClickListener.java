/*
 * Dialog button listener that calls dialerActivity.placeCall, whichever button index it is
 * attached to.
 */
package org.caldador.dialer2;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DialerActivity dialerActivity;

	ConfirmClickListener(DialerActivity dialerActivity) {
		this.dialerActivity = dialerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialerActivity.placeCall();
	}
}
