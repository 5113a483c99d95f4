/*
 * Builds the login screen and skips it for users already registered. onCreateView and onResume
 * both read registrationstatus, username and password from default shared preferences. When the
 * status is "yes", ignoring case, and both credentials are non-empty, they start TanaHome.
 * Otherwise onCreateView wires the forgot-password text and the login button to listeners that get
 * this fragment; the login listener also gets the two text fields. validateCredentials checks for
 * empty input and reports it in a toast, sendRequest posts JSON and returns the parsed reply or
 * null, and showDialog shows the stored error text.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.drasarex.tana.ui.TanaHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.afollestad.materialdialogs.MaterialDialog;

public class Tanalogin extends Fragment {

	String username;
	/**
	 * A public constant value that code holding this fragment can read and put into requests.
	 */
	public String platform = "android";
	private Toolbar toolbar;
	
	public void onStop() {
		super.onStop();
	}
	
	public void onStart() {
		super.onStart();
	}

	ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> extras = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Set only in onCreateView; validateCredentials finds both text fields through it, so it must
	 * not run before a view exists.
	 */
	LinearLayout layout;
	String errorMessage, message;

	/**
	 * Blocks until the reply arrives, so it must not run on the UI thread. It returns null for a
	 * non-2xx status, a network error or a body that is not a JSON object.
	 */
	public JSONObject sendRequest(String url, JSONObject json) {

		// Making HTTP request
		try {
			OkHttpClient client = new OkHttpClient();
			client.setConnectTimeout(4, TimeUnit.SECONDS);

			// Building post parameters
			RequestBody formBody = new FormEncodingBuilder().add("message",
					json.toString()).build();

			// The JSON text travels inside the form field "message"; the header set here does not
			// change the form-encoded body.
			Request request = new Request.Builder().url(url)
					.header("Content-type", "application/json; charset=iso-8859-1")
					.post(formBody).build();
			Response response = client.newCall(request).execute();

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
	 * Both fields are checked, so every problem is reported at once. With both empty, errorMessage
	 * becomes "Username field cannot be empty \n" followed by "Password field cannot be empty \n",
	 * and the method returns false.
	 */
	public boolean validateCredentials() {
		boolean isValidUserName = false;
		String usernameString = "", passwordString = "";

		String userNamePasswordError = "";
		// These local names hide the username field, so the field is not changed here.
		EditText username = (EditText) layout.findViewById(R.id.editText2);
		EditText password = (EditText) layout.findViewById(R.id.editText4);
		usernameString = username.getText().toString();
		passwordString = password.getText().toString();

		if (TextUtils.isEmpty(usernameString)) {
			userNamePasswordError += "Username field cannot be empty \n";

		}

		if (TextUtils.isEmpty(passwordString)) {
			userNamePasswordError += "Password field cannot be empty \n";
		}

		// The toast uses the application context, so it can appear even while the activity is
		// leaving.
		if (!TextUtils.isEmpty(userNamePasswordError)) {
			errorMessage = userNamePasswordError;
			Toast.makeText(getActivity().getApplicationContext(),
					errorMessage, Toast.LENGTH_LONG).show();
			isValidUserName = false;
		} else {
			try {
				// Building post parameters
				JSONObject json = new JSONObject();
				// The username is lowercased and the password kept as typed; true is returned only
				// if both puts complete without throwing.
				json.put("user", usernameString.toLowerCase());
				json.put("pass", passwordString);

				isValidUserName = true;

			} catch (Exception e) {
			}
		}
		return isValidUserName;

	}

	protected void showDialog(int id) {

		// Only id 0 shows a dialog, with errorMessage as content and message as title; any other
		// id falls to default and does nothing.
		switch (id) {
		case 0:

			new MaterialDialog.Builder(
					getActivity())
					.content(errorMessage)
					.positiveText("Ok")
					.title(message)
					.callback(new LoginDialogCallback(this))
					.show();

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// On this early return layout stays null, so validateCredentials would throw if it were
		// called.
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
		layout = (LinearLayout) inflater.inflate(R.layout.tana_login, container,false);
		

		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Missing keys default to "no" and empty strings, which fail the check below, so a fresh
		// install always sees the form.
		String registrationStatus = userPrefs.getString("registrationstatus",
				"no");
		// These locals hide the username field, which keeps whatever value it already had.
		String username = userPrefs.getString("username", "");
		String password = userPrefs.getString("password", "");
		
		toolbar = (Toolbar) layout.findViewById(R.id.toolbar);

		// The host must be a GeneralFragmentActivity for this cast to succeed.
		if (toolbar != null) {
			((GeneralFragmentActivity) getActivity())
					.setSupportActionBar(toolbar);
			toolbar.setTitleTextColor(getActivity().getResources().getColor(
					R.color.white));
			toolbar.setTitle(getActivity().getString(R.string.Login));
		}
		
		// The credentials are only tested for being non-empty; nothing here checks them against a
		// server.
		if (registrationStatus.equalsIgnoreCase("yes")
				&& !username.equalsIgnoreCase("")
				&& !password.equalsIgnoreCase("")) {
			Intent intent = new Intent(
					getActivity().getApplicationContext(), TanaHome.class);
			startActivity(intent);
		}
		else {
			
		// The listeners are wired only when the user is not forwarded, so in the forwarding case
		// the returned layout has inactive controls.
		final EditText username_field = (EditText) layout.findViewById(R.id.editText2);
		final EditText password_field = (EditText) layout.findViewById(R.id.editText4);
		TextView forgot = (TextView) layout.findViewById(R.id.textView1);
		
		forgot.setOnClickListener(new LoginForgotClickListener(this));
		Button login = (Button) layout.findViewById(R.id.button2);

		login.setOnClickListener(new LoginClickListener(this,username_field,password_field));
		}
		// The layout is returned in both branches, so the screen is inflated even when TanaHome is
		// being started.
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String registrationStatus = userPrefs.getString("registrationstatus",
				"no");
		String username = userPrefs.getString("username", "");
		String password = userPrefs.getString("password", "");
		// The same test as in onCreateView runs on every resume, so returning to this fragment
		// after the stored values change forwards to TanaHome without any tap.
		if (registrationStatus.equalsIgnoreCase("yes")
				&& !username.equalsIgnoreCase("")
				&& !password.equalsIgnoreCase("")) {
			Intent intent = new Intent(
					getActivity().getApplicationContext(), TanaHome.class);
			startActivity(intent);
		} 
	}
}
