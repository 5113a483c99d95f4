/*
 * Calls the profile fragment's uploadAvatar on whatever thread runs it, printing and otherwise
 * ignoring any exception.
 */
package com.drasarex.tana.ui.fragments;

class ServerSyncRunnable implements Runnable
{
	final ProfileClickListener clickListener;

	ServerSyncRunnable(final ProfileClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void run()
	{
		try
		{
			clickListener.profileFragment.uploadAvatar();
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

	}
}
