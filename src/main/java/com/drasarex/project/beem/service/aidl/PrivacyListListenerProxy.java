/*
 * Delivers privacy-list callbacks to a listener in another process; each method writes the
 * descriptor and arguments into a Parcel, transacts synchronously on the stored binder and
 * rethrows any exception the remote side reported.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.drasarex.project.beem.service.PrivacyListItem;

import java.util.List;

class PrivacyListListenerProxy implements PrivacyListListener {

	private IBinder remote;

	PrivacyListListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void onListChanged(String name) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IPrivacyListListener");
			_data.writeString(name);
			// The code constant is taken from the stub so both sides agree on numbering.
			remote.transact(PrivacyListListenerStub.TRANSACTION_onListChanged, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void onItemsChanged(String listName, List<PrivacyListItem> items) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.drasarex.project.beem.service.aidl.IPrivacyListListener");
			_data.writeString(listName);
			// Writes a count followed by each item; a null list is written as -1 and comes back as
			// null on the stub side.
			_data.writeTypedList(items);
			remote.transact(PrivacyListListenerStub.TRANSACTION_onItemsChanged, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}
