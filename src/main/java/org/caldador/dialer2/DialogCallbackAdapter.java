package org.caldador.dialer2;

/**
 * Both callbacks do nothing when invoked.
 */
class DialogCallbackAdapter extends com.afollestad.materialdialogs.g {
	final DialerActivity dialerActivity;

	DialogCallbackAdapter(DialerActivity dialerActivity) {
		this.dialerActivity = dialerActivity;
	}
	@Override
	public void a (com.afollestad.materialdialogs.c dialog) {

	}
	@Override
	public void b (com.afollestad.materialdialogs.c dialog) {

	}

}
