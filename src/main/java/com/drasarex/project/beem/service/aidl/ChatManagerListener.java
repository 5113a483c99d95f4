/*
 * Binder callback through which a listener hears about a chat and whether that chat was newly
 * created.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ChatManagerListener extends IInterface {
	public void onChatStateChanged(Chat chat, boolean created) throws RemoteException;
}
