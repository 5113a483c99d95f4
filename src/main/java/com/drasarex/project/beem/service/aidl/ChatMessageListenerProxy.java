/*
 * Sends ChatMessageListener callbacks to a listener in another process by writing each call into a
 * Parcel and transacting on the stored binder, then rethrowing any exception from the reply.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ChatMessageListenerProxy implements ChatMessageListener {

	private IBinder remote;

	ChatMessageListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Strings are written by position: messageId, then this method's third parameter, then its
	 * fourth; the stub reads three strings back in that same order, so positions, not names,
	 * decide which value lands where.
	 */
	public void onMessageReceived(Chat chat, String messageId, String replyToId, String message) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatMessageListener");
			_data.writeStrongBinder((chat != null ? chat.asBinder() : null));
			_data.writeString(messageId);
			_data.writeString(replyToId);
			_data.writeString(message);
			// The code comes from the stub's constant, so sender and receiver share one numbering.
			remote.transact(ChatMessageListenerStub.TRANSACTION_onMessageReceived, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void onChatClosed(Chat chat) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatMessageListener");
			_data.writeStrongBinder((chat != null ? chat.asBinder() : null));
			// Only the chat binder is sent; a null chat goes as a null binder.
			remote.transact(ChatMessageListenerStub.TRANSACTION_onChatClosed, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}
