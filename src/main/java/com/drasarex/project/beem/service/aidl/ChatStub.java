package com.drasarex.project.beem.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the service-side chat; everything runs in the app's process, so asInterface hands back
 * the local object.
 */
public abstract class ChatStub extends Binder implements Chat {

	public ChatStub() {
		this.attachInterface(this, "com.drasarex.project.beem.service.aidl.IChat");
	}

	public static Chat asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.drasarex.project.beem.service.aidl.IChat");
		if (iin instanceof Chat) {
			return (Chat) iin;
		}
		return null;
	}

	public IBinder asBinder() {
		return this;
	}
}
