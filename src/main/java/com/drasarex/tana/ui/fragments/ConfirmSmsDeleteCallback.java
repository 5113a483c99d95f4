/*
 * On the dialog's positive button, starts a background thread running SmsDeleteTask. No negative
 * handler is overridden here.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmSmsDeleteCallback extends MaterialDialog.ButtonCallback {
	final Aggregator aggregator;

	ConfirmSmsDeleteCallback(Aggregator aggregator) {
		this.aggregator = aggregator;
	}
	@Override
	public void onPositive(MaterialDialog dialog) {
		new Thread(new SmsDeleteTask(this)).start();
	}
}
