/*
 * Loads the user's profile on a worker thread. It resets the fragment's shared profileList, dialog
 * text and pendingAvatarKey, posts the stored username and password as JSON to the profile
 * endpoint, and walks the returned message array. A status "1" entry records its result text and
 * stops the loop; any other entry becomes a UserProfile. It ends by sending an empty message to
 * the result handler, which reads that shared state.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;

import com.drasarex.tana.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadThread extends Thread
{
	final myprofile_fragment profileFragment;
	private final Handler resultHandler;

	ProfileLoadThread(final myprofile_fragment profile, final Handler resultHandler)
	{
		profileFragment = profile;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run()
	{
		JSONObject newProfileObject = new JSONObject();
		// Clearing first means a failed request leaves profileList empty, which the handler
		// reports as an error.
		profileFragment.profileList.clear();
		profileFragment.dialogMessage = "";
		profileFragment.dialogTitle = "";
		profileFragment.pendingAvatarKey = ""; //reset update result status code

		try
		{
			newProfileObject.put("user", profileFragment.username);
			newProfileObject.put("pass", profileFragment.password);
		}
		catch (Exception ignore)
		{ }

		try
		{
			JSONObject jsonObject = profileFragment.postJson(profileFragment.getString(R.string.tana_universeprofile), newProfileObject);
			// A missing key or malformed reply throws and ends the loop; profiles added before
			// that point stay in profileList.
			JSONArray status = jsonObject.getJSONArray("message");

			for (int i = 0; i < status.length(); i++)
			{
				JSONObject jsonObject2 = status.getJSONObject(i);

				if (jsonObject2.getString("status").equalsIgnoreCase("1"))
				{
					profileFragment.pendingAvatarKey = "1";
					profileFragment.dialogTitle = profileFragment.getString(R.string.info_title);
					profileFragment.dialogMessage = jsonObject2.getString("result");
					break;
				}
				else
				{
					profileFragment.profileList.add(new UserProfile(jsonObject2.getString("name"),
							jsonObject2.getString("country"), jsonObject2.getString("username"),
							jsonObject2.getString("email"), jsonObject2.getString("phone"),
							jsonObject2.getString("id"), jsonObject2.getString("address1"),
							jsonObject2.getString("address2"), jsonObject2.getString("suburb"),
							jsonObject2.getString("city"), jsonObject2.getString("zip"),
							jsonObject2.getString("state"), jsonObject2.getString("newsletter"),
							jsonObject2.getString("password")));
				}
			}
		}
		catch (JSONException ignore)
		{ }
		catch (Exception exception)
		{ }

		// Sent after failures too, so the handler can dismiss its dialog and report the outcome.
		resultHandler.sendEmptyMessage(0);
	}
}
