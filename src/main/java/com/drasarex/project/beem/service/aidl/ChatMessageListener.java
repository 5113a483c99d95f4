/*
 * Binder callback contract for events on one chat: a received message with its identifiers, and
 * the chat being closed.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ChatMessageListener extends IInterface {
	public void onMessageReceived(Chat chat, String messageId, String message, String replyToId)
		throws RemoteException;

	public void onChatClosed(Chat chat) throws RemoteException;
}
