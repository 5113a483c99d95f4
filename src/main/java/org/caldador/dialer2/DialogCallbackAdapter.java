/*
 * MaterialDialog button callback whose positive and negative handlers are empty, so pressing
 * either button runs no code here.
 */
package org.caldador.dialer2;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogCallbackAdapter extends MaterialDialog.ButtonCallback {
	final DialerActivity dialerActivity;

	DialogCallbackAdapter(DialerActivity dialerActivity) {
		this.dialerActivity = dialerActivity;
	}
	@Override
	public void onPositive (MaterialDialog dialog) {

	}
	@Override
	public void onNegative (MaterialDialog dialog) {

	}

}
