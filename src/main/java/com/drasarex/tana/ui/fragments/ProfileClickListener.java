package com.drasarex.tana.ui.fragments;

import android.view.View;

// Listeners for buttons saveButton & avatarButton
class ProfileClickListener implements View.OnClickListener
{
	final myprofile_fragment profileFragment;

	public ProfileClickListener(final myprofile_fragment profile)
	{
		profileFragment = profile;
	}

	@Override
	public void onClick(View target)
	{
		if (target == profileFragment.saveButton)
		{
			if (profileFragment.validateFields())
			{
				ServerSyncRunnable serverSyncRunnable = new ServerSyncRunnable(ProfileClickListener.this);
				Thread serverSyncThread = new Thread(serverSyncRunnable);
				serverSyncThread.start();

				com.afollestad.materialdialogs.c progressDialog = new com.afollestad.materialdialogs.f(profileFragment.getActivity())
						.b("communicating with server...")
						.a(true, 0).b(false).b();

				ProfileUpdateResultHandler profileUpdateResultHandler = new ProfileUpdateResultHandler(ProfileClickListener.this, progressDialog);
				ProfileUpdateThread profileUpdateThread = new ProfileUpdateThread(ProfileClickListener.this, profileUpdateResultHandler);
				profileUpdateThread.start();
				profileFragment.updatingToast.show();
			}
		}
		else if (target == profileFragment.avatarButton)  //select or change avatar
		{
			profileFragment.showPhotoPicker();
		}
	}
}
