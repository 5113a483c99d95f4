package com.drasarex.tana.aggregator.service;

import com.drasarex.tana.groups.RosterSync;

import org.jivesoftware.smack.roster.Roster;

/**
 * Syncs the messenger roster for the connected user. Any failure stops the aggregator with
 * stopAggregator(false).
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
			Roster roster = Roster.getInstanceFor(service.messengerConnection.getConnection());
			new RosterSync(service, roster).sync(service.messengerConnection.getAccountInfo().getUsername());
		}
		catch(Exception e)
		{

			service.app.stopAggregator(false);
		}
	}
}
