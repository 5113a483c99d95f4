/*
 * On a worker thread, clears historyList, builds the international number and posts it as "to" to
 * the send-verify endpoint. Each reply entry's result and status, with its index as id, is stored
 * in historyList before the handler is signalled.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendVerifyThread extends Thread
{
	final Tanaverify verifyFragment;
	private final Handler resultHandler;

	SendVerifyThread(final Tanaverify verify, final Handler resultHandler)
	{
		verifyFragment = verify;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run()
	{
		verifyFragment.historyList.clear();
		//Format number beforehand
		verifyFragment.buildPhoneNumber();
		JSONObject verifyObject = new JSONObject();

		try
		{
			verifyObject.put("to", verifyFragment.internationalNumber);
		}
		catch (Exception ignore)
		{ }

		JSONObject jsonObject = verifyFragment.postJson(verifyFragment.getString(R.string.tana_sendverify), verifyObject);

		try
		{
			// A null reply or a missing key is caught below; entries added before the failure
			// stay, and an empty list makes the handler report a connection failure.
			JSONArray status = jsonObject.getJSONArray("message");

			for (int i = 0; i < status.length(); i++)
			{
				HashMap<String, String> map = new HashMap<>();
				JSONObject jsonObject2 = status.getJSONObject(i);
				map.put("id", String.valueOf(i));
				map.put("result", jsonObject2.getString("result"));
				map.put("status", jsonObject2.getString("status"));
				verifyFragment.historyList.add(map);
			}
		}
		catch (JSONException ignore)
		{ }
		catch (Exception exception)
		{ }

		resultHandler.sendEmptyMessage(0);
	}
}
