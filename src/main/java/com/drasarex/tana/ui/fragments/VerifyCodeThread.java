/*
 * On a worker thread, clears historyList, reads the typed code and posts it with the international
 * number to the verify-code endpoint. Each reply entry's result and status, indexed by position,
 * goes into historyList before the handler is signalled.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeThread extends Thread
{
	final VerifyCodeClickListener verifyCodeClickListener;
	private final Handler resultHandler;

	VerifyCodeThread(final VerifyCodeClickListener listener, final Handler resultHandler)
	{
		verifyCodeClickListener = listener;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run()
	{
		verifyCodeClickListener.verifyFragment.historyList.clear();
		// The click listener already checked that this field is not empty before starting the
		// thread.
		String codeString = verifyCodeClickListener.verifyFragment.codeInput.getText().toString();
		JSONObject verifyObject = new JSONObject();

		try
		{
			// Uses the number built when the code was sent; this thread does not rebuild it,
			// unlike SendVerifyThread.
			verifyObject.put("to", verifyCodeClickListener.verifyFragment.internationalNumber);
			verifyObject.put("code", codeString);
		}
		catch (Exception ingore)
		{ }

		JSONObject jsonObject = verifyCodeClickListener.verifyFragment.postJson(verifyCodeClickListener.verifyFragment.getString(R.string.tana_verifycode), verifyObject);

		try
		{
			JSONArray status = jsonObject.getJSONArray("message");

			for (int i = 0; i < status.length(); i++)
			{
				HashMap<String, String> map = new HashMap<>();
				JSONObject jsonObject2 = status.getJSONObject(i);
				map.put("id", String.valueOf(i));
				map.put("result", jsonObject2.getString("result"));
				map.put("status", jsonObject2.getString("status"));
				verifyCodeClickListener.verifyFragment.historyList.add(map);
			}
		}
		catch (JSONException ignore)
		{ }
		catch (Exception exception)
		{ }

		// Sent after failures too, so the handler can close its progress dialog and report the
		// error.
		resultHandler.sendEmptyMessage(0);
	}
}
