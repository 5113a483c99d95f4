/*
 * Runnable that reads the Smack roster of the service's current messenger connection, wraps each
 * roster entry in a Contact, and passes the whole list to RosterSync.importContacts in one call.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.project.beem.service.Contact;
import com.drasarex.tana.groups.RosterSync;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;

/**
 * Syncs the messenger roster for the connected user. Any failure clears the roster sync flag.
 */
class RosterFetchTask implements Runnable {

	final AggregatorManagementService service;

	RosterFetchTask(AggregatorManagementService service)
	{
		this.service = service;
	}

	@Override
	public void run ()
	{
		try
		{
			// A null messengerConnection, as CredentialsChangeListener leaves it, throws here and
			// lands in the catch below.
			Roster roster = Roster.getInstanceFor(service.messengerConnection.getConnection());
			List<Contact> contacts = new ArrayList<Contact>();
			for (RosterEntry entry : roster.getEntries()) {
				contacts.add(new Contact(entry));
			}
			new RosterSync(service, roster).importContacts(contacts);
		}
		catch(Exception e)
		{

			// The exception itself is dropped; on success this method leaves the flag as it is.
			service.app.setRosterSyncRunning(false);
		}
	}
}
