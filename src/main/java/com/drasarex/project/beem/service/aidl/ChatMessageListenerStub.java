/*
 * Binder-side dispatcher for chat message callbacks: each incoming transaction is checked against
 * the descriptor, unpacked and passed to the subclass's onMessageReceived or onChatClosed.
 * asInterface gives callers either this local object or a ChatMessageListenerProxy wrapping a
 * remote binder.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ChatMessageListenerStub extends Binder implements ChatMessageListener {

	public ChatMessageListenerStub() {
		this.attachInterface(this, "com.drasarex.project.beem.service.aidl.IChatMessageListener");
	}

	/**
	 * A null binder yields null; a binder from this process, found through the descriptor attached
	 * in the constructor, is returned as-is; any other gets a new proxy.
	 */
	public static ChatMessageListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.drasarex.project.beem.service.aidl.IChatMessageListener");
		if (((iin != null) && (iin instanceof ChatMessageListener))) {
			return ((ChatMessageListener) iin);
		}
		return new ChatMessageListenerProxy(obj);
	}

	/**
	 * The stub itself is the binder handed to other processes.
	 */
	public IBinder asBinder() {
		return (this);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Answers the framework's descriptor query with the same string the constructor attached.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.drasarex.project.beem.service.aidl.IChatMessageListener");
			return true;
		case TRANSACTION_onMessageReceived: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IChatMessageListener");
			// Values are read strictly in the order the proxy wrote them: chat binder, messageId,
			// then two more strings.
			Chat chat = ChatStub.asInterface(data.readStrongBinder());
			String messageId = data.readString();
			String from = data.readString();
			String message = data.readString();
			this.onMessageReceived(chat, messageId, from, message);
			// Reached only when the callback returns normally; the caller's readException then
			// finds no error.
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onChatClosed: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IChatMessageListener");
			Chat chat = ChatStub.asInterface(data.readStrongBinder());
			this.onChatClosed(chat);
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes are consecutive from FIRST_CALL_TRANSACTION, so onMessageReceived is 1 and
	 * onChatClosed is 2.
	 */
	static final int TRANSACTION_onMessageReceived = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_onChatClosed = IBinder.FIRST_CALL_TRANSACTION + 1;

}
