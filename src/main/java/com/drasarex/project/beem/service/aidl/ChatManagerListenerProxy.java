/*
 * Forwards ChatManagerListener calls to a remote binder by packing the arguments into a Parcel and
 * making one synchronous transaction per call.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ChatManagerListenerProxy implements ChatManagerListener {

	private IBinder remote;

	ChatManagerListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void onChatStateChanged(Chat chat, boolean created) throws RemoteException {

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IChatManagerListener");
			// A null chat is sent as a null binder rather than failing here.
			_data.writeStrongBinder((chat != null ? chat.asBinder() : null));
			// The boolean goes on the wire as 1 or 0, and the stub treats any nonzero int as true.
			_data.writeInt(created ? 1 : 0);
			remote.transact(ChatManagerListenerStub.TRANSACTION_onChatStateChanged, _data, _reply, 0);
			// Rethrows an exception the remote side wrote into the reply, so a failure in the
			// listener surfaces at this call.
			_reply.readException();
		} finally {
			// Both parcels go back to the pool even when transact or readException throws.
			_reply.recycle();
			_data.recycle();
		}

	}

}
