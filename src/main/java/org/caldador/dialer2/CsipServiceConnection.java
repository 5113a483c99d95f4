/*
 * Keeps dialerActivity.sipService pointing at the bound SIP service. onServiceConnected wraps the
 * binder in the ISipService interface, and onServiceDisconnected sets the field back to null, so
 * users of the field must check for null.
 */
package org.caldador.dialer2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.csipsimple.api.ISipService;

class CsipServiceConnection implements ServiceConnection {
	final DialerActivity dialerActivity;

	CsipServiceConnection(DialerActivity dialerActivity) {
		this.dialerActivity = dialerActivity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		this.dialerActivity.sipService = ISipService.Stub
				.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		this.dialerActivity.sipService = null;
	}
}
