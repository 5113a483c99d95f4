/*
 * Reverses the panel swap made after a status "0" send-verification result, returning the user to
 * phone entry.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

// Shows the phone entry panel again and hides the code entry panel
class ShowVerifyPanelListener implements View.OnClickListener
{
	final Tanaverify verifyFragment;

	ShowVerifyPanelListener(final Tanaverify verify)
	{
		verifyFragment = verify;
	}

	@Override
	public void onClick(View v)
	{

		verifyFragment.sendVerification.setVisibility(View.VISIBLE);
		verifyFragment.verifyCodeLayout.setVisibility(View.GONE);
	}
}
