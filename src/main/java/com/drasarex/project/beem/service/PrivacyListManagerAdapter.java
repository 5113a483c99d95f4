/*
 * Exposes Smack's PrivacyListManager for one connection through the service's privacy-list stub.
 * Client calls turn PrivacyListItem lists into Smack PrivacyItems of type jid, numbered in list
 * order. Server results are filtered back to jid rules, so rules of any other type are dropped on
 * the way out. As a Smack PrivacyListListener, it also forwards server-side list changes and fresh
 * list contents to the registered remote listeners.
 */
package com.drasarex.project.beem.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.drasarex.project.beem.service.aidl.PrivacyListListener;
import com.drasarex.project.beem.service.aidl.PrivacyListManagerStub;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.privacy.PrivacyList;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Privacy lists (XEP-0016) of the messenger connection over Smack's PrivacyListManager; items are
 * JID rules. Server errors reach the caller as RemoteException.
 */
public class PrivacyListManagerAdapter extends PrivacyListManagerStub implements org.jivesoftware.smackx.privacy.PrivacyListListener {

	private final org.jivesoftware.smackx.privacy.PrivacyListManager manager;
	private final RemoteCallbackList<PrivacyListListener> listeners = new RemoteCallbackList<PrivacyListListener>();

	public PrivacyListManagerAdapter(XMPPConnection connection) {
		this.manager = org.jivesoftware.smackx.privacy.PrivacyListManager.getInstanceFor(connection);
		this.manager.addListener(this);
	}

	private static List<PrivacyItem> toPrivacyItems(List<PrivacyListItem> items) {
		List<PrivacyItem> privacyItems = new ArrayList<PrivacyItem>();
		// Orders start at 1 and follow the input, and XEP-0016 checks lower orders first. For
		// example, three items get orders 1, 2 and 3, whatever orders the list had before.
		long order = 1;
		for (PrivacyListItem item : items) {
			privacyItems.add(new PrivacyItem(PrivacyItem.Type.jid, item.getValue(), item.isAllow(), order++));
		}
		return privacyItems;
	}

	private static List<PrivacyListItem> toListItems(List<PrivacyItem> privacyItems) {
		List<PrivacyListItem> items = new ArrayList<PrivacyListItem>();
		for (PrivacyItem privacyItem : privacyItems) {
			// Only jid rules survive; a list holding one jid rule and one group rule becomes a
			// single PrivacyListItem.
			if (privacyItem.getType() == PrivacyItem.Type.jid) {
				items.add(new PrivacyListItem(privacyItem.getValue(), privacyItem.isAllow()));
			}
		}
		return items;
	}

	private List<String> getJids(String listName, boolean allowed) throws RemoteException {
		List<String> jids = new ArrayList<String>();
		try {
			for (PrivacyItem item : manager.getPrivacyList(listName).getItems()) {
				// A rule counts only if its allow flag matches. For example, a list that denies
				// a@host and allows b@host gives [a@host] for false and [b@host] for true.
				if (item.getType() == PrivacyItem.Type.jid && item.isAllow() == allowed) {
					jids.add(item.getValue());
				}
			}
		} catch (Exception e) {
			// String.valueOf turns a null message into the text "null".
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
		return jids;
	}

	@Override
	public void createList(String listName, List<PrivacyListItem> items) throws RemoteException {
		try {
			manager.createPrivacyList(listName, toPrivacyItems(items));
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void setDefaultList(String listName) throws RemoteException {
		try {
			manager.setDefaultListName(listName);
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void updateList(String listName, List<PrivacyListItem> items) throws RemoteException {
		try {
			manager.updatePrivacyList(listName, toPrivacyItems(items));
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public String getDefaultListName() throws RemoteException {
		try {
			return manager.getDefaultListName();
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public String getActiveListName() throws RemoteException {
		try {
			return manager.getActiveListName();
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void setActiveList(String listName) throws RemoteException {
		try {
			manager.setActiveListName(listName);
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void deleteList(String listName) throws RemoteException {
		try {
			manager.deletePrivacyList(listName);
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void clearPrivacyLists() throws RemoteException {
		// Lists are deleted one at a time; if one deletion fails, the exception ends the loop and
		// the lists after it stay in place.
		for (String listName : getListNames()) {
			deleteList(listName);
		}
	}

	/**
	 * Fetches every list again and tells the listeners of each one.
	 */
	@Override
	public void refreshPrivacyLists() throws RemoteException {
		try {
			// Each list's items go through setPrivacyList, the same callback Smack uses for pushed
			// contents, so listeners receive jid rules only.
			for (PrivacyList list : manager.getPrivacyLists()) {
				setPrivacyList(list.getName(), list.getItems());
			}
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public List<String> getListNames() throws RemoteException {
		List<String> names = new ArrayList<String>();
		try {
			for (PrivacyList list : manager.getPrivacyLists()) {
				names.add(list.getName());
			}
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
		return names;
	}

	/**
	 * Adds a deny rule for jid after the list's other rules.
	 */
	@Override
	public void addEntry(String list, String jid) throws RemoteException {
		try {
			// The items are copied so that adding the new rule does not touch the list object the
			// manager returned.
			List<PrivacyItem> items = new ArrayList<PrivacyItem>(manager.getPrivacyList(list).getItems());
			// Orders need not be contiguous. For example, with orders 1, 5 and 3 the new rule gets
			// 6, and an empty list gives 1.
			long maxOrder = 0;
			for (PrivacyItem item : items) {
				maxOrder = Math.max(maxOrder, item.getOrder());
			}
			// A JID that already has a rule gets a second one, and the earlier, lower order is the
			// one checked first.
			items.add(new PrivacyItem(PrivacyItem.Type.jid, jid, false, maxOrder + 1));
			manager.updatePrivacyList(list, items);
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public List<String> getDeniedJids(String listName) throws RemoteException {
		return getJids(listName, false);
	}

	@Override
	public List<String> getAllowedJids(String listName) throws RemoteException {
		return getJids(listName, true);
	}

	@Override
	public void addListener(PrivacyListListener listener) {
		if (listener != null) {
			listeners.register(listener);
		}
	}

	@Override
	public void removeListener(PrivacyListListener listener) {
		if (listener != null) {
			listeners.unregister(listener);
		}
	}

	/**
	 * Smack calls this when list contents arrive, and refreshPrivacyLists calls it too; listeners
	 * get the items converted to jid rules.
	 */
	@Override
	public void setPrivacyList(String listName, List<PrivacyItem> listItem) {
		List<PrivacyListItem> items = toListItems(listItem);
		// RemoteCallbackList allows one open broadcast at a time, so each beginBroadcast must be
		// matched by finishBroadcast. A failing listener is logged and skipped.
		final int n = listeners.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				listeners.getBroadcastItem(i).onItemsChanged(listName, items);
			} catch (RemoteException e) {
				Log.w("PrivacyListManager", String.valueOf(e.getMessage()));
			}
		}
		listeners.finishBroadcast();
	}

	/**
	 * Only the list's name is forwarded, not its items.
	 */
	@Override
	public void updatedPrivacyList(String listName) {
		final int n = listeners.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				listeners.getBroadcastItem(i).onListChanged(listName);
			} catch (RemoteException e) {
				Log.w("PrivacyListManager", String.valueOf(e.getMessage()));
			}
		}
		listeners.finishBroadcast();
	}
}
