/*
 * Client-side proxy that turns each PrivacyListManager call into one blocking binder transaction
 * on the remote object. Every public method goes through call, which writes the interface token,
 * then the string arguments in array order, then an optional typed item list and, for the two
 * listener transactions only, the listener's binder. callVoid, callString and callStringList
 * differ only in what they read from the reply before recycling it. The transaction codes come
 * from PrivacyListManagerStub, so both sides must agree on the codes and on the argument order.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.drasarex.project.beem.service.PrivacyListItem;

import java.util.List;

/**
 * Client side of the privacy list manager; writes the arguments in the order
 * PrivacyListManagerStub reads them.
 */
class PrivacyListManagerProxy implements PrivacyListManager {

	private static final String DESCRIPTOR = "com.drasarex.project.beem.service.aidl.IPrivacyListManager";

	/**
	 * The remote binder that every transaction goes to; asBinder returns it, not this proxy.
	 */
	private IBinder remote;

	PrivacyListManagerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Sends one transaction with the given string arguments (and items or listener, when not
	 * null) and returns the reply after readException; the caller recycles it.
	 */
	private Parcel call(int code, String[] args, List<PrivacyListItem> items, PrivacyListListener listener)
		throws RemoteException {
		// Both parcels come from the system pool. _data is always recycled in finally, while
		// _reply is recycled here only on RemoteException; otherwise it is handed back, and the
		// caller must recycle it.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			for (String arg : args) {
				_data.writeString(arg);
			}
			if (items != null) {
				_data.writeTypedList(items);
			}
			// Only the listener transactions carry a binder. A null listener is written as a null
			// binder rather than skipped, so the parcel keeps the same layout.
			if (code == PrivacyListManagerStub.TRANSACTION_addListener
				|| code == PrivacyListManagerStub.TRANSACTION_removeListener) {
				_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			}
			// Flags 0 make this a two-way call that blocks until the reply arrives; readException
			// rethrows any exception the service wrote into the reply ahead of its result.
			remote.transact(code, _data, _reply, 0);
			_reply.readException();
		} catch (RemoteException e) {
			_reply.recycle();
			throw e;
		} finally {
			_data.recycle();
		}
		return _reply;
	}

	private void callVoid(int code, String[] args, List<PrivacyListItem> items, PrivacyListListener listener)
		throws RemoteException {
		// The reply holds nothing to read, so it goes straight back to the pool.
		call(code, args, items, listener).recycle();
	}

	private String callString(int code) throws RemoteException {
		Parcel _reply = call(code, new String[0], null, null);
		try {
			// The string is read before finally recycles the parcel, because after recycling the
			// parcel may hold other data.
			return _reply.readString();
		} finally {
			_reply.recycle();
		}
	}

	private List<String> callStringList(int code, String[] args) throws RemoteException {
		Parcel _reply = call(code, args, null, null);
		try {
			// createStringArrayList builds a new list, so the result outlives the recycled parcel;
			// it returns null if the service wrote a null list.
			return _reply.createStringArrayList();
		} finally {
			_reply.recycle();
		}
	}

	public void createList(String listName, List<PrivacyListItem> items) throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_createList, new String[] { listName }, items, null);
	}

	public void setDefaultList(String listName) throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_setDefaultList, new String[] { listName }, null, null);
	}

	public void updateList(String listName, List<PrivacyListItem> items) throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_updateList, new String[] { listName }, items, null);
	}

	public String getDefaultListName() throws RemoteException {
		return callString(PrivacyListManagerStub.TRANSACTION_getDefaultListName);
	}

	public String getActiveListName() throws RemoteException {
		return callString(PrivacyListManagerStub.TRANSACTION_getActiveListName);
	}

	public void setActiveList(String listName) throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_setActiveList, new String[] { listName }, null, null);
	}

	public void deleteList(String listName) throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_deleteList, new String[] { listName }, null, null);
	}

	public void clearPrivacyLists() throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_clearPrivacyLists, new String[0], null, null);
	}

	public void refreshPrivacyLists() throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_refreshPrivacyLists, new String[0], null, null);
	}

	public List<String> getListNames() throws RemoteException {
		return callStringList(PrivacyListManagerStub.TRANSACTION_getListNames, new String[0]);
	}

	public void addEntry(String list, String jid) throws RemoteException {
		// Two strings, written in the order list, then jid.
		callVoid(PrivacyListManagerStub.TRANSACTION_addEntry, new String[] { list, jid }, null, null);
	}

	public List<String> getDeniedJids(String listName) throws RemoteException {
		return callStringList(PrivacyListManagerStub.TRANSACTION_getDeniedJids, new String[] { listName });
	}

	public List<String> getAllowedJids(String listName) throws RemoteException {
		return callStringList(PrivacyListManagerStub.TRANSACTION_getAllowedJids, new String[] { listName });
	}

	public void addListener(PrivacyListListener listener) throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_addListener, new String[0], null, listener);
	}

	public void removeListener(PrivacyListListener listener) throws RemoteException {
		callVoid(PrivacyListManagerStub.TRANSACTION_removeListener, new String[0], null, listener);
	}
}
