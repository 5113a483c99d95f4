/*
 * Connects the call dialog's neutral button to DialerActivity.checkPrice, ignoring dialog and
 * which; the AlertDialog closes by itself after the click.
 */
package org.caldador.dialer2;

import android.content.DialogInterface;

/**
 * Looks up the price of the call when its dialog button is pressed.
 */
class PriceCheckListener implements DialogInterface.OnClickListener {
	final DialerActivity dialerActivity;

	PriceCheckListener(DialerActivity dialerActivity) {
		this.dialerActivity = dialerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialerActivity.checkPrice();
	}
}
