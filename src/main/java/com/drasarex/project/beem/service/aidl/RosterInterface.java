/*
 * Binder contract for editing the contact list on the server. Contacts are keyed by JID and carry
 * a display name and named groups, passed as string arrays in and as a string list out. A contact
 * can be added directly or through a queued request.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.drasarex.project.beem.service.Contact;

import java.util.List;

/**
 * The user's contact list on the messenger server.
 */
public interface RosterInterface extends IInterface {

	void addContact(String jid, String name, String[] groups) throws RemoteException;

	/**
	 * Queues the add request; the contacts management job sends it.
	 */
	void enqueueAddContact(String jid, String name, String[] groups) throws RemoteException;

	void deleteContact(String jid) throws RemoteException;

	void createGroup(String group) throws RemoteException;

	void setContactName(String jid, String name) throws RemoteException;

	void addContactToGroup(String group, String jid) throws RemoteException;

	void removeContactFromGroup(String group, String jid) throws RemoteException;

	List<String> getGroups() throws RemoteException;

	Contact getContact(String jid) throws RemoteException;
}
