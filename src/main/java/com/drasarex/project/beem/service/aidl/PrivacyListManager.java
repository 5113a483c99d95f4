/*
 * Binder contract for managing named privacy lists from another component: creating, updating and
 * deleting lists, choosing the default and active list, clearing or refreshing them, querying list
 * names and the JIDs a list allows or denies, and registering PrivacyListListener callbacks. Every
 * method declares RemoteException because a call may reach an implementation in another process
 * and fail in transit. Lists of items cross as Parcelable PrivacyListItem values and name results
 * as string lists.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.drasarex.project.beem.service.PrivacyListItem;

import java.util.List;

public interface PrivacyListManager extends IInterface {

	void createList(String listName, List<PrivacyListItem> items) throws RemoteException;

	void setDefaultList(String listName) throws RemoteException;

	void updateList(String listName, List<PrivacyListItem> items) throws RemoteException;

	String getDefaultListName() throws RemoteException;

	String getActiveListName() throws RemoteException;

	void setActiveList(String listName) throws RemoteException;

	void deleteList(String listName) throws RemoteException;

	void clearPrivacyLists() throws RemoteException;

	void refreshPrivacyLists() throws RemoteException;

	List<String> getListNames() throws RemoteException;

	void addEntry(String list, String jid) throws RemoteException;

	List<String> getDeniedJids(String listName) throws RemoteException;

	List<String> getAllowedJids(String listName) throws RemoteException;

	void addListener(PrivacyListListener listener) throws RemoteException;

	void removeListener(PrivacyListListener listener) throws RemoteException;

}
