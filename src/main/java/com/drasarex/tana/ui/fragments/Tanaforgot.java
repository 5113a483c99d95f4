/*
 * Builds the forgotten-password screen: an email field and a send button whose listener gets this
 * fragment and the field. validateEmail checks that the field is not empty and, if it is, stores
 * an error text and shows it as a toast. sendRequest posts a JSON object to a URL and returns the
 * parsed JSON reply, or null on any failure. showDialog shows the stored errorMessage under the
 * message title. The layout field must be set by onCreateView before validateEmail is called.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.afollestad.materialdialogs.MaterialDialog;

public class Tanaforgot extends Fragment {

	String email;
	private Toolbar toolbar;
	
	public void onStop() {
		super.onStop();
	}
	
	public void onStart() {
		super.onStart();
	}
	
	String errorMessage, message;
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Assigned only in onCreateView; validateEmail looks its field up through it, so calling it
	 * before a view exists throws.
	 */
	LinearLayout layout;

	/**
	 * Makes a blocking call, so it must run off the UI thread, because Android forbids network
	 * access on the main thread.
	 */
	public JSONObject sendRequest(String url, JSONObject json) {

		// Making HTTP request
		try {
			OkHttpClient client = new OkHttpClient();
			// This limits only the time to connect; reads and writes keep the client's defaults.
			client.setConnectTimeout(4, TimeUnit.SECONDS);

			// Building post parameters
			RequestBody formBody = new FormEncodingBuilder().add("message",
					json.toString()).build();

			Request request = new Request.Builder().url(url)
					.header("Content-type", "application/json; charset=iso-8859-1")
					.post(formBody).build();
			Response response = client.newCall(request).execute();

			// A non-2xx status falls through to return null. A body that is not a JSON object
			// throws, is logged and also gives null, so callers must check for null.
			if (response.isSuccessful()) {
				String responseString = response.body().string();
				// convert response string to json object
				JSONObject jsonObj = new JSONObject(responseString);
				return jsonObj;
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

		return null;

	}

	/**
	 * Returns true only when the field holds text. An empty field sets errorMessage, shows a toast
	 * and returns false.
	 */
	public boolean validateEmail() {
		boolean isValidEmail = false;
		String emailError = "";
		EditText email = (EditText) layout.findViewById(R.id.editText2);
		String emailString = email.getText().toString();

		if (TextUtils.isEmpty(emailString)) {
			// The error text ends in a newline and is used both in the toast and, through
			// errorMessage, in the dialog content.
			emailError += "Email field cannot be empty \n";

		}
		if (!TextUtils.isEmpty(emailError)) {
			errorMessage = emailError;
			Toast.makeText(getActivity().getApplicationContext(), errorMessage,
					Toast.LENGTH_LONG).show();
			isValidEmail = false;
		} else {
			try {
				// Building post parameters
				JSONObject json = new JSONObject();
				// isValidEmail turns true only after this put completes without throwing.
				json.put("email", emailString);
				isValidEmail = true;
			} catch (Exception e) {
			}
		}
		return isValidEmail;

	}

	// display an alert dialog
	protected void showDialog(int id) {

		// Only id 0 shows anything; it falls into default's break, so any other id does nothing.
		switch (id) {
		case 0:

			// errorMessage and message must be set before this call, since they become the content
			// and the title.
			new MaterialDialog.Builder(
					getActivity())
					.content(errorMessage)
					.positiveText("Ok")
					.title(message)
					.callback(new ForgotDialogCallback(this))
					.show();

		default:
			break;
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		if (container == null) {
			// We have different layouts, and in one of them this
			// fragment's containing frame doesn't exist.  The fragment
			// may still be created from its saved state, but there is
			// no reason to try to create its view hierarchy because it
			// won't be displayed.  Note this is not needed -- we could
			// just run the code below, where we would create and return
			// the view hierarchy; it would just never be used.
			return null;
		}
		// The layout is kept in a field, not a local, so validateEmail can find the email field
		// later.
		layout = (LinearLayout) inflater.inflate(R.layout.tana_forgot, container,false);
		

		toolbar = (Toolbar) layout.findViewById(R.id.toolbar);

		if (toolbar != null) {
			((GeneralFragmentActivity) getActivity())
					.setSupportActionBar(toolbar);
			toolbar.setTitleTextColor(getActivity().getResources().getColor(
					R.color.white));
			toolbar.setTitle(getActivity().getString(R.string.Forgotpass));
		}
		final EditText emailField = (EditText) layout.findViewById(R.id.editText2);
		Button send = (Button) layout.findViewById(R.id.button2);

		// The listener gets both this fragment and the field, so it can read the address and call
		// validateEmail, sendRequest and showDialog.
		send.setOnClickListener(new ForgotClickListener(this,emailField));

	return layout;
}
}
