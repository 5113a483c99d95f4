/*
 * Receiving side of the chat-manager callback: a Binder whose onTransact checks the descriptor,
 * unpacks the chat binder and flag, and calls the subclass's onChatStateChanged. asInterface gives
 * callers either the local object, when the binder lives in this process, or a
 * ChatManagerListenerProxy that marshals calls to it.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ChatManagerListenerStub extends Binder implements ChatManagerListener {

	public ChatManagerListenerStub() {
		this.attachInterface(this, "com.drasarex.project.beem.service.aidl.IChatManagerListener");
	}

	public static ChatManagerListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// Finds something only when the binder is a stub in this process, because the constructor
		// attached this descriptor; calls then skip parceling entirely.
		IInterface iin = obj.queryLocalInterface("com.drasarex.project.beem.service.aidl.IChatManagerListener");
		if (((iin != null) && (iin instanceof ChatManagerListener))) {
			return ((ChatManagerListener) iin);
		}
		return new ChatManagerListenerProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString("com.drasarex.project.beem.service.aidl.IChatManagerListener");
			return true;
		case TRANSACTION_onChatStateChanged: {
			// Throws SecurityException before any argument is read if the caller wrote a different
			// descriptor token.
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IChatManagerListener");
			Chat chat = ChatStub.asInterface(data.readStrongBinder());
			boolean created = data.readInt() != 0;
			this.onChatStateChanged(chat, created);
			reply.writeNoException();
			return true;
		}
		}
		// Codes outside this switch fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Equals 1; the proxy sends this same constant, so the two sides stay in step.
	 */
	static final int TRANSACTION_onChatStateChanged = IBinder.FIRST_CALL_TRANSACTION;

}
