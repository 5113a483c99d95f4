package com.drasarex.tana.aggregator.service;

import com.drasarex.tana.sync.AvatarSyncer;

/**
 * Runs AvatarSyncer; on failure it prints the error and clears the avatar sync flag.
 */
class ContactAvatarTask implements Runnable{

	final AggregatorManagementService service;

	ContactAvatarTask(AggregatorManagementService service)
	{	
		this.service = service;
	}

	@Override
	public void run()
	{
		try
		{
			
			new AvatarSyncer(service.getApplicationContext(), service).syncAvatars();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			service.app.setAvatarSyncRunning(false);
		}
	}

}
