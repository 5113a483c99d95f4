/*
 * Bridges Smack's chat manager to the service's chat interface. The constructor subscribes to chat
 * creation, so every new Smack chat passes through chatCreated, whether openChat opened it or an
 * incoming message started it. chatCreated wraps the chat in a ChatAdapter, stores it under the
 * participant's bare JID and tells the registered manager listeners. All lookups use the same map,
 * so one chat is kept per bare JID, and a later chat with the same contact replaces the earlier
 * one.
 */
package com.drasarex.project.beem.service;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.drasarex.project.beem.service.aidl.Chat;
import com.drasarex.project.beem.service.aidl.ChatManagerListener;
import com.drasarex.project.beem.service.aidl.ChatManagerStub;
import com.drasarex.project.beem.service.aidl.ChatMessageListener;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jxmpp.util.XmppStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat manager of the messenger connection. Every Smack chat, opened here or by an incoming
 * message, is wrapped in a ChatAdapter, which stores its incoming messages.
 */
public class ChatManagerAdapter extends ChatManagerStub implements org.jivesoftware.smack.chat.ChatManagerListener {

	private final XMPPConnection connection;
	private final org.jivesoftware.smack.chat.ChatManager manager;
	private final Context context;
	/**
	 * Every access synchronizes on the map, because chatCreated and the binder calls can run on
	 * different threads.
	 */
	private final Map<String, Chat> chats = new HashMap<String, Chat>();
	private final RemoteCallbackList<ChatManagerListener> listeners = new RemoteCallbackList<ChatManagerListener>();

	public ChatManagerAdapter(XMPPConnection connection, Context context) {
		this.connection = connection;
		this.context = context;
		this.manager = org.jivesoftware.smack.chat.ChatManager.getInstanceFor(connection);
		this.manager.addChatListener(this);
	}

	@Override
	public void chatCreated(org.jivesoftware.smack.chat.Chat chat, boolean createdLocally) {
		ChatAdapter adapter = new ChatAdapter(chat, context);
		addChat(adapter);
		// beginBroadcast and finishBroadcast must pair. A RemoteException from one listener is
		// only logged, so the remaining listeners are still told.
		final int n = listeners.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				listeners.getBroadcastItem(i).onChatStateChanged(adapter, createdLocally);
			} catch (RemoteException e) {
				Log.w("ChatManagerAdapter", String.valueOf(e.getMessage()));
			}
		}
		listeners.finishBroadcast();
	}

	@Override
	public Chat openChat(String participant, ChatMessageListener listener) throws RemoteException {
		Chat chat = getChat(participant);
		if (chat == null) {
			// chatCreated runs inside createChat and stores the ChatAdapter.
			manager.createChat(participant);
			chat = getChat(participant);
		}
		// ChatAdapter ignores a null listener, so openChat also works as a way to just get or
		// create the chat.
		chat.addListener(listener);
		return chat;
	}

	@Override
	public Chat getChat(String participant) {
		synchronized (chats) {
			// Keys are bare JIDs, so "a@host/phone" and "a@host" find the same chat.
			return chats.get(XmppStringUtils.parseBareJid(participant));
		}
	}

	@Override
	public void addChat(Chat chat) {
		try {
			synchronized (chats) {
				// A chat already stored under the same bare JID is replaced.
				chats.put(chat.getBareJid(), chat);
			}
		} catch (RemoteException e) {
			Log.w("ChatManagerAdapter", String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void removeChat(Chat chat) throws RemoteException {
		synchronized (chats) {
			chats.remove(chat.getBareJid());
		}
	}

	@Override
	public void addChatManagerListener(ChatManagerListener listener) {
		if (listener != null) {
			listeners.register(listener);
		}
	}

	@Override
	public void removeChatManagerListener(ChatManagerListener listener) {
		if (listener != null) {
			listeners.unregister(listener);
		}
	}

	/**
	 * The roster contacts that have an open chat.
	 */
	@Override
	public List<Contact> getChats() {
		List<Contact> contacts = new ArrayList<Contact>();
		Roster roster = Roster.getInstanceFor(connection);
		synchronized (chats) {
			// Chats whose JIDs are not in the roster are skipped, so the list can be shorter than
			// the number of open chats.
			for (String jid : chats.keySet()) {
				RosterEntry entry = roster.getEntry(jid);
				if (entry != null) {
					contacts.add(new Contact(entry));
				}
			}
		}
		return contacts;
	}
}
