/*
 * Button listener that only cancels its own dialog; onClick does not use the stored activity.
 */
package org.caldador.dialer2;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final DialerActivity dialerActivity;

	CancelDialogListener(DialerActivity dialerActivity) {
		this.dialerActivity = dialerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
