/*
 * Runnable whose run method does nothing, built around a RefreshTask reference.
 */
package com.drasarex.tana.ui.fragments;

class NoOpRunnable implements Runnable
{
	final RefreshTask verifyFragment;

	NoOpRunnable(final RefreshTask ref)
	{
		verifyFragment = ref;
	}

	@Override
	public void run()
	{ } // no-op
}
