/*
 * Contract of one chat session exposed through a binder interface; because it extends IInterface,
 * a call may cross processes, which is why every member declares RemoteException.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * One chat session with a contact: sends messages and holds the listeners told of incoming ones.
 */
public interface Chat extends IInterface {

	/**
	 * A bare JID is the contact's address without the resource part.
	 */
	String getBareJid() throws RemoteException;

	/**
	 * The message id travels in the subject field.
	 */
	void sendChatMessage(String to, String content, String messageId, String messageType, String thread)
		throws RemoteException;

	void addListener(ChatMessageListener listener) throws RemoteException;

	void removeListener(ChatMessageListener listener) throws RemoteException;

	String getChatState() throws RemoteException;

	void setChatState(String state) throws RemoteException;

	void setActive(boolean active) throws RemoteException;

	boolean isActive() throws RemoteException;
}
