package com.drasarex.tana.ui.fragments;

class NoOpDialogCallback extends com.afollestad.materialdialogs.g
{
	final myprofile_fragment profileFragment;

	NoOpDialogCallback(final myprofile_fragment profile)
	{
		profileFragment = profile;
	}

	@Override
	public void a(com.afollestad.materialdialogs.c dialog)
	{
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog)
	{
	}
}
