/*
 * Binder contract for the chat sessions of one connection, looked up by participant and handed out
 * as Chat objects; ChatManagerListener objects registered here are a second set of observers,
 * separate from each chat's own listeners.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.drasarex.project.beem.service.Contact;

import java.util.List;

/**
 * Opens and keeps the chat sessions of the messenger connection.
 */
public interface ChatManager extends IInterface {

	Chat openChat(String participant, ChatMessageListener listener) throws RemoteException;

	Chat getChat(String participant) throws RemoteException;

	void addChat(Chat chat) throws RemoteException;

	void removeChat(Chat chat) throws RemoteException;

	void addChatManagerListener(ChatManagerListener listener) throws RemoteException;

	void removeChatManagerListener(ChatManagerListener listener) throws RemoteException;

	List<Contact> getChats() throws RemoteException;
}
