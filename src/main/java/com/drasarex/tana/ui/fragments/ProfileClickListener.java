/*
 * Handles clicks on the profile fragment's save and avatar buttons. Save runs only when
 * validateFields passes: it starts the avatar upload on one thread and the profile update on
 * another, then shows an indeterminate progress dialog that the result handler later closes, along
 * with the updating toast. The avatar button opens the photo picker instead.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;
import com.afollestad.materialdialogs.MaterialDialog;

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
				// The upload and update threads run independently; nothing orders one against the
				// other.
				serverSyncThread.start();

				MaterialDialog progressDialog = new MaterialDialog.Builder(profileFragment.getActivity())
						.content("communicating with server...")
						.progress(true, 0).autoDismiss(false).show();

				// The handler is created here on the UI thread, so messages from the update thread
				// are handled on that thread's looper.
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
