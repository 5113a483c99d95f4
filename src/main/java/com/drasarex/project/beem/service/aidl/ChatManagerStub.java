/*
 * Binder base class for a service-side chat manager: the constructor registers this object under
 * the descriptor, and asInterface turns any IBinder into a ChatManager.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of the chat manager, the partner of ChatManagerProxy; in the same process
 * asInterface returns the local object.
 */
public abstract class ChatManagerStub extends Binder implements ChatManager {

	public ChatManagerStub() {
		this.attachInterface(this, "com.drasarex.project.beem.service.aidl.IChatManager");
	}

	public static ChatManager asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// queryLocalInterface returns the attached object only when the binder lives in this
		// process; otherwise it returns null, the instanceof test fails and a proxy wraps the
		// binder.
		IInterface iin = obj.queryLocalInterface("com.drasarex.project.beem.service.aidl.IChatManager");
		if (iin instanceof ChatManager) {
			return (ChatManager) iin;
		}
		return new ChatManagerProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}
}
