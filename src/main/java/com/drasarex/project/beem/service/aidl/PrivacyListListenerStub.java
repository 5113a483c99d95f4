/*
 * Receiving end of privacy-list callbacks: a Binder that validates the descriptor on each
 * transaction, unpacks the arguments and calls the subclass's onListChanged or onItemsChanged.
 * asInterface returns the local object when the binder is in this process and a new
 * PrivacyListListenerProxy otherwise.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.drasarex.project.beem.service.PrivacyListItem;

import java.util.List;

public abstract class PrivacyListListenerStub extends Binder implements PrivacyListListener {

	public PrivacyListListenerStub() {
		this.attachInterface(this, "com.drasarex.project.beem.service.aidl.IPrivacyListListener");
	}

	public static PrivacyListListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// Finds something only when the binder is a stub created in this process, because the
		// constructor attached this descriptor to it.
		IInterface iin = obj.queryLocalInterface("com.drasarex.project.beem.service.aidl.IPrivacyListListener");
		if (((iin != null) && (iin instanceof PrivacyListListener))) {
			return ((PrivacyListListener) iin);
		}
		return new PrivacyListListenerProxy(obj);

	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString("com.drasarex.project.beem.service.aidl.IPrivacyListListener");
			return true;
		case TRANSACTION_onListChanged: {
			// Throws SecurityException, before any argument is read, if the caller's token
			// differs.
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListListener");
			String name = data.readString();
			this.onListChanged(name);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onItemsChanged: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListListener");
			String listName = data.readString();
			// Each PrivacyListItem is rebuilt through its CREATOR; a count of -1 on the wire gives
			// a null list rather than an empty one.
			List<PrivacyListItem> items = data.createTypedArrayList(PrivacyListItem.CREATOR);
			this.onItemsChanged(listName, items);
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Consecutive codes from FIRST_CALL_TRANSACTION: onListChanged is 1 and onItemsChanged is 2.
	 */
	static final int TRANSACTION_onListChanged = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_onItemsChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
}
