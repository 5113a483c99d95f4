/*
 * Server side of PrivacyListManager: a Binder subclass whose onTransact decodes each numbered
 * transaction, calls the matching abstract method on the subclass and, for queries, writes the
 * result after the no-exception marker. asInterface gives clients the local object when the binder
 * lives in this process and a PrivacyListManagerProxy otherwise. Transaction codes are fixed
 * constants that the proxy must send identically; a code not in the switch goes to Binder's
 * default handling.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.drasarex.project.beem.service.PrivacyListItem;

import java.util.List;

public abstract class PrivacyListManagerStub extends Binder implements PrivacyListManager {

	public PrivacyListManagerStub() {
		this.attachInterface(this, "com.drasarex.project.beem.service.aidl.IPrivacyListManager");
	}

	/**
	 * Returns null for a null binder, so callers must handle a missing service themselves.
	 */
	public static PrivacyListManager asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// A non-null match means the binder is a stub in this process, so calls become direct
		// method calls with no Parcel at all.
		IInterface iin = obj.queryLocalInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
		if (((iin != null) && (iin instanceof PrivacyListManager))) {
			return ((PrivacyListManager) iin);
		}
		// Any other binder is wrapped so each method call becomes a transaction.
		return new PrivacyListManagerProxy(obj);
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
		// Framework descriptor query; the reply must be the same string the constructor attached.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			return true;

		// Case order here is free; dispatch depends only on the code values defined below.
		case TRANSACTION_createList: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String listName = data.readString();
			// Rebuilds each item with PrivacyListItem.CREATOR; a count of -1 gives null rather
			// than an empty list.
			List<PrivacyListItem> items = data.createTypedArrayList(PrivacyListItem.CREATOR);
			this.createList(listName, items);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_updateList: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String listName = data.readString();
			List<PrivacyListItem> items = data.createTypedArrayList(PrivacyListItem.CREATOR);
			this.updateList(listName, items);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setDefaultList: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String listName = data.readString();
			this.setDefaultList(listName);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getDefaultListName: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String defaultListName = this.getDefaultListName();
			// The status goes before the value because the caller reads the exception first and
			// then the string; swapping the two writes would make the caller misread the reply.
			reply.writeNoException();
			reply.writeString(defaultListName);
			return true;
		}
		case TRANSACTION_getActiveListName: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String activeListName = this.getActiveListName();
			reply.writeNoException();
			// Same layout as getDefaultListName: status first, then the string, which may be null.
			reply.writeString(activeListName);
			return true;
		}
		case TRANSACTION_setActiveList: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String listName = data.readString();
			this.setActiveList(listName);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_deleteList: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String listName = data.readString();
			this.deleteList(listName);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_clearPrivacyLists: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			// Takes no arguments, so only the token is checked before the call.
			this.clearPrivacyLists();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_refreshPrivacyLists: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			this.refreshPrivacyLists();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getListNames: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			List<String> listNames = this.getListNames();
			reply.writeNoException();
			// Writes a count followed by each string; a null list is written as -1 so the caller
			// can receive null back.
			reply.writeStringList(listNames);
			return true;
		}
		case TRANSACTION_addEntry: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			// Two strings are read in the order the caller wrote them: the list name, then the
			// JID.
			String list = data.readString();
			String jid = data.readString();
			this.addEntry(list, jid);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getDeniedJids: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String listName = data.readString();
			List<String> denieds = this.getDeniedJids(listName);
			reply.writeNoException();
			// Same reply layout as getListNames: status first, then the string list.
			reply.writeStringList(denieds);
			return true;
		}
		case TRANSACTION_getAllowedJids: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			String listName = data.readString();
			List<String> alloweds = this.getAllowedJids(listName);
			reply.writeNoException();
			reply.writeStringList(alloweds);
			return true;
		}
		case TRANSACTION_addListener: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			// The listener arrives as a binder and is turned into a local object or a proxy, so
			// the implementation can call it back across processes.
			PrivacyListListener listener = (PrivacyListListenerStub.asInterface(data.readStrongBinder()));
			this.addListener(listener);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_removeListener: {
			data.enforceInterface("com.drasarex.project.beem.service.aidl.IPrivacyListManager");
			// For a remote listener asInterface builds a new proxy on every call, so this object
			// is not the instance addListener received; finding the registered one means comparing
			// asBinder() results.
			PrivacyListListener listener = (PrivacyListListenerStub.asInterface(data.readStrongBinder()));
			this.removeListener(listener);
			reply.writeNoException();
			return true;
		}
		}
		// Unknown codes, and system codes other than INTERFACE_TRANSACTION, go to Binder's default
		// handler.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes run consecutively from FIRST_CALL_TRANSACTION, which is 1: createList is 1,
	 * setDefaultList 2, updateList 3, and so on up to removeListener at 15.
	 */
	static final int TRANSACTION_createList = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_setDefaultList = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_updateList = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_getDefaultListName = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_getActiveListName = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_setActiveList = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_deleteList = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_clearPrivacyLists = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_refreshPrivacyLists = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_getListNames = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_addEntry = IBinder.FIRST_CALL_TRANSACTION + 10;
	static final int TRANSACTION_getDeniedJids = IBinder.FIRST_CALL_TRANSACTION + 11;
	static final int TRANSACTION_getAllowedJids = IBinder.FIRST_CALL_TRANSACTION + 12;
	static final int TRANSACTION_addListener = IBinder.FIRST_CALL_TRANSACTION + 13;
	/**
	 * A new method needs the next free code; changing an existing value breaks any caller that
	 * still sends it.
	 */
	static final int TRANSACTION_removeListener = IBinder.FIRST_CALL_TRANSACTION + 14;

}
