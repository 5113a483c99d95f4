/*
 * Binder callback contract for privacy-list changes, reported either as a list name alone or as a
 * list name with a list of items.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.drasarex.project.beem.service.PrivacyListItem;

import java.util.List;

public interface PrivacyListListener extends IInterface {

	void onListChanged(String name) throws RemoteException;

	void onItemsChanged(String listName, List<PrivacyListItem> items) throws RemoteException;
}
