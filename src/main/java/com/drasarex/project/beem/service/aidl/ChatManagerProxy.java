/*
 * Caller-side implementation of ChatManager that turns each method into one synchronous Binder
 * transaction against a remote object. Every method writes the descriptor, then its arguments,
 * sends a numeric code, rethrows any remote exception and, where there is a result, unpacks it
 * from the reply. Chats and listeners cross as binders, and the chat list comes back as Parcelable
 * Contact objects.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.drasarex.project.beem.service.Contact;

import java.util.List;

class ChatManagerProxy implements ChatManager {

	/**
	 * The binder every transaction is sent to; asBinder hands out this same object.
	 */
	private IBinder remote;

	ChatManagerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public Chat openChat(String participant, ChatMessageListener l) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		Chat _result;
		try {
			// Written first in every call so the receiving side can verify the descriptor before
			// reading any argument.
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatManager");
			_data.writeString(participant);
			// The listener is sent as its binder so the remote side can call back into this
			// process; a null listener becomes a null binder.
			_data.writeStrongBinder((l != null ? l.asBinder() : null));
			// Codes in this class are the literals 1 to 7 instead of named constants, so they must
			// match the numbering the receiver dispatches on; 1 equals
			// IBinder.FIRST_CALL_TRANSACTION.
			remote.transact(1, _data, _reply, 0);
			// Must come before any result is read, because the reply holds the exception status
			// ahead of the return value.
			_reply.readException();
			// The reply carries a binder, not a Chat, so it is converted through
			// ChatStub.asInterface before being returned.
			_result = ChatStub.asInterface(_reply.readStrongBinder());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public Chat getChat(String participant) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		Chat _result;
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatManager");
			_data.writeString(participant);
			// Only the participant string is sent here, with no listener, under code 2.
			remote.transact(2, _data, _reply, 0);
			_reply.readException();
			_result = ChatStub.asInterface(_reply.readStrongBinder());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public void addChat(Chat c) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatManager");
			// The chat crosses as its binder; null is allowed on this side and is sent as a null
			// binder.
			_data.writeStrongBinder(c != null ? c.asBinder() : null);
			remote.transact(3, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void removeChat(Chat c) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatManager");
			_data.writeStrongBinder(c != null ? c.asBinder() : null);
			// Uses the same argument layout as addChat, so only the code tells the receiver to
			// remove rather than add.
			remote.transact(4, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void addChatManagerListener(ChatManagerListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatManager");
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			// Registration sends the listener's binder under code 5; removeChatManagerListener
			// sends the same binder under code 6.
			remote.transact(5, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

	}

	public void removeChatManagerListener(ChatManagerListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatManager");
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			remote.transact(6, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public List<Contact> getChats() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		List<Contact> _result;
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatManager");
			// No arguments follow the token; code 7 alone selects this query.
			remote.transact(7, _data, _reply, 0);
			_reply.readException();
			// Rebuilds each Contact with Contact.CREATOR from a count followed by the items; a
			// count of -1 on the wire yields null instead of an empty list.
			_result = _reply.createTypedArrayList(Contact.CREATOR);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
