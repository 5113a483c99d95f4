/*
 * Declares what a client bound to the aggregator service can call: getters for the messenger
 * connection's aidl interfaces, presence and connection control, a sync trigger, and showing or
 * clearing user notifications. Because it extends IInterface, AggregatorFacadeStub can return it
 * as a binder and asInterface can recover it.
 */
package com.drasarex.tana.aggregator.service.binder;

import android.os.IInterface;
import android.os.RemoteException;

import com.drasarex.project.beem.service.PresenceAdapter;
import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.project.beem.service.aidl.ConnectionState;
import com.drasarex.project.beem.service.aidl.ContactService;
import com.drasarex.project.beem.service.aidl.PrivacyListManager;
import com.drasarex.project.beem.service.aidl.RosterInterface;

/**
 * What the screens bound to AggregatorManagementService reach through its binder: the messenger
 * connection's vCards, roster, chats and presence.
 */
public interface AggregatorFacade extends IInterface {

	/**
	 * Each getter returns one of the connection's aidl interfaces; the return type, not the method
	 * name, tells which one.
	 */
	ConnectionState getMessageService() throws RemoteException;

	RosterInterface getRosterService() throws RemoteException;

	ChatManager getPresenceService() throws RemoteException;

	ContactService getContactService() throws RemoteException;

	PrivacyListManager getSettingsService() throws RemoteException;

	void setPresence(PresenceAdapter presence) throws RemoteException;

	void connect() throws RemoteException;

	void disconnect() throws RemoteException;

	void sync() throws RemoteException;

	/**
	 * Takes an int id, while clearNotification takes a String, so callers must keep the two key
	 * forms consistent themselves.
	 */
	void notifyUser(int id, String text) throws RemoteException;

	void clearNotification(String s) throws RemoteException;
}
