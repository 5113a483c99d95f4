/*
 * Exposes the connection's Smack roster as the service's roster interface. Contact and group edits
 * go straight to the roster, and most of them do nothing when the JID is unknown.
 * enqueueAddContact instead hands the request to a RequestQueue and then broadcasts the
 * NEWPENDINGCONTACTLISTMANAGEMENT intent. The RosterListener given at construction is told of
 * renames directly.
 */
package com.drasarex.project.beem.service;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.tana.groups.RequestQueue;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.RosterListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's contact list on the server, over the Smack roster. Server errors reach the caller as
 * RemoteException, so the queued request stays pending.
 */
public class RosterAdapter extends Binder implements RosterInterface {

	private final Roster roster;
	private final Context context;
	private final RosterListener changes;

	public RosterAdapter(Roster roster, Context context, RosterListener changes) {
		this.roster = roster;
		this.context = context;
		this.changes = changes;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void addContact(String jid, String name, String[] groups) throws RemoteException {
		try {
			// Each name in groups becomes a group of the new entry, whether or not it exists yet;
			// Smack's createEntry also asks the contact for a presence subscription.
			roster.createEntry(jid, name, groups);
		} catch (Exception e) {
			throw new RemoteException(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void enqueueAddContact(String jid, String name, String[] groups) {
		new RequestQueue(context).enqueueAddContact(jid, name, groups);
		// Sent after the request is queued, so a receiver that reacts to it can already find the
		// request.
		context.sendBroadcast(new Intent("NEWPENDINGCONTACTLISTMANAGEMENT"));
	}

	@Override
	public void deleteContact(String jid) throws RemoteException {
		// An unknown JID is ignored: nothing is removed and nothing is thrown.
		RosterEntry entry = roster.getEntry(jid);
		if (entry != null) {
			try {
				roster.removeEntry(entry);
			} catch (Exception e) {
				throw new RemoteException(String.valueOf(e.getMessage()));
			}
		}
	}

	@Override
	public void createGroup(String group) {
		// Smack's createGroup rejects a name that already exists, so this check makes repeated
		// calls harmless. A new empty group lasts only locally until an entry is added to it.
		if (roster.getGroup(group) == null) {
			roster.createGroup(group);
		}
	}

	@Override
	public void setContactName(String jid, String name) throws RemoteException {
		RosterEntry entry = roster.getEntry(jid);
		if (entry != null) {
			try {
				entry.setName(name);
				// Smack renames its entry before the server's roster push, which then reports no
				// change, so the rename is told here.
				changes.entriesUpdated(Collections.singletonList(jid));
			} catch (Exception e) {
				throw new RemoteException(String.valueOf(e.getMessage()));
			}
		}
	}

	@Override
	public void addContactToGroup(String group, String jid) throws RemoteException {
		RosterEntry entry = roster.getEntry(jid);
		if (entry != null) {
			RosterGroup rosterGroup = roster.getGroup(group);
			// A missing group is created first so the contact can join it; an unknown JID skips
			// all of this.
			if (rosterGroup == null) {
				rosterGroup = roster.createGroup(group);
			}
			try {
				rosterGroup.addEntry(entry);
			} catch (Exception e) {
				throw new RemoteException(String.valueOf(e.getMessage()));
			}
		}
	}

	@Override
	public void removeContactFromGroup(String group, String jid) throws RemoteException {
		RosterEntry entry = roster.getEntry(jid);
		RosterGroup rosterGroup = roster.getGroup(group);
		// Both the entry and the group must exist; otherwise the call does nothing.
		if (entry != null && rosterGroup != null) {
			try {
				rosterGroup.removeEntry(entry);
			} catch (Exception e) {
				throw new RemoteException(String.valueOf(e.getMessage()));
			}
		}
	}

	@Override
	public List<String> getGroups() {
		List<String> groups = new ArrayList<String>();
		for (RosterGroup group : roster.getGroups()) {
			groups.add(group.getName());
		}
		return groups;
	}

	@Override
	public Contact getContact(String jid) {
		RosterEntry entry = roster.getEntry(jid);
		// An unknown JID gives null rather than an empty Contact.
		return entry == null ? null : new Contact(entry);
	}
}
