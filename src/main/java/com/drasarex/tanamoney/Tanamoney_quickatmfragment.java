/*
 * Runs the ATM withdrawal form. It inflates the layout, fills in the contact from the launching
 * intent's extras, and checks every field. It then starts one of three background request threads,
 * each paired with a result handler and a blocking progress dialog. Each of the three submit paths
 * first needs a saved default country and then a passing validateInput. postRequest is the shared
 * call that sends a JSON object to the server and returns the parsed reply.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Tanamoney_quickatmfragment extends Fragment {

	JSONObject requestJson;
	String username;
	String password;
	AesEncryptor encryptor;
	ArrayList<HashMap<String, String>> transferResults;
	ArrayList<HashMap<String, String>> chargeResults;
	ArrayList<HashMap<String, String>> currencyList;
	ArrayList<HashMap<String, String>> branchList;
	ArrayList<HashMap<String, String>> routeList;
	/**
	 * Cleared at the start of every fee check, so it only holds a value produced by the current
	 * check.
	 */
	String serviceId;
	String confirmMessage;
	/**
	 * Set by validateInput to the combined error text; dialogs 0 and 1 show whatever text is
	 * stored here.
	 */
	String errorMessage;
	String statusText;
	EditText recipientNameField;
	EditText countryField;
	EditText recipientField;
	EditText cityField;
	EditText amountField;
	String extraAddress;
	/**
	 * An empty string means no default country is saved; every submit method checks this before
	 * doing anything else.
	 */
	String defaultCountry;
	/**
	 * Instance flag that stays set when the view is rebuilt, so the intent extras are read once
	 * per fragment instance.
	 */
	private boolean extrasLoaded = false;
	String extraId;
	String extraNote;
	String positiveText;

	/**
	 * Creates the request object and result lists up front so they are never null, even before any
	 * view exists.
	 */
	public Tanamoney_quickatmfragment() {
		super();
		this.requestJson = new JSONObject();
		this.transferResults = new ArrayList<HashMap<String, String>>();
		this.chargeResults = new ArrayList<HashMap<String, String>>();
		this.currencyList = new ArrayList<HashMap<String, String>>();
		this.branchList = new ArrayList<HashMap<String, String>>();
		this.routeList = new ArrayList<HashMap<String, String>>();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs every check rather than stopping at the first failure, so one toast lists all problems,
	 * one per line. For example, an empty name, city and amount give three lines.
	 */
	public boolean validateInput() {

		String errorString = "";
		String contactName = recipientNameField.getText().toString();
		String contactNumber = recipientField.getText().toString();
		String destinationCountry = countryField.getText().toString();
		String destinationCity = cityField.getText().toString();
		String amount = amountField.getText().toString();

		// After spaces are removed the number must match digits, commas and plus signs only. For
		// example, "0712 345 678" becomes "0712345678" and passes, while "07a1" fails.
		if (TextUtils.isEmpty(contactNumber)) {
			errorString += "Recipient Mobile Number cannot be empty \n";
		} else {
			String formattedContactNumber = contactNumber.replace(" ", "");
			if (formattedContactNumber.contains("+")) {
				formattedContactNumber = formattedContactNumber.replace("\\+",
						"");
			}
			if (!formattedContactNumber.matches("^[0-9,\\+]+$")) {

				errorString += "Recipient Mobile Number should be digits only \n";
			}
		}

		if (TextUtils.isEmpty(destinationCity)) {
			errorString += "Recipient City cannot be empty \n";
		}

		if (TextUtils.isEmpty(destinationCountry)) {
			errorString += "Recipient Country cannot be empty \n";
		} else {
			// The placeholder text shown before a country is picked counts as empty, compared
			// without regard to case.
			if (destinationCountry.equalsIgnoreCase(getString(R.string.SelectCountry))) {
				errorString += "Recipient Country cannot be empty \n";
			}
		}

		if (TextUtils.isEmpty(contactName)) {
			errorString += "Recipient Name cannot be empty \n";
		}

		if (TextUtils.isEmpty(amount)) {
			errorString += "Transfer amount cannot be empty \n";
		}

		// On failure the text is kept in errorMessage as well as toasted, and false stops the
		// caller from starting a request.
		if (!TextUtils.isEmpty(errorString)) {
			Context context = getActivity().getApplicationContext();
			this.errorMessage = errorString;
			Toast toast = Toast.makeText(context, this.errorMessage,
					Toast.LENGTH_LONG);
			toast.show();
			return false;
		}

		return true;
	}

	/**
	 * Shows a dialog chosen by code: 0 and 1 show errorMessage under the positiveText title, 2
	 * asks to confirm confirmMessage, 3 asks for a default country, and 6 offers sender ID
	 * registration. Any other code shows nothing.
	 */
	protected void showDialog(int which) {
		switch (which) {

		// Codes 0 and 1 differ only in the callback attached to the Ok button.
		case 0:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content(errorMessage)
					.positiveText("Ok")
					.titleColorRes(R.color.primarycolor)
					.title(positiveText)
					.callback(new QuickAtmNoOpDialogCallback(this))
					.show();
			break;
		case 1:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content(errorMessage)
					.positiveText("Ok")
					.titleColorRes(R.color.primarycolor)
					.title(positiveText)
					.callback(new QuickAtmFinishDialogCallback(this))
					.show();
			break;
		// Confirmation dialog; its callback decides what the Transfer and Cancel buttons do.
		case 2:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content(confirmMessage)
					.positiveText(R.string.tanamoney_transfer)
					.negativeText("Cancel")
					.titleColorRes(R.color.primarycolor)
					.title(getActivity().getString(R.string.tanamoney_confirmtransfer))
					.callback(new QuickAtmRetryDialogCallback(this))
					.show();
			break;

		case 3:

			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("To use your Tana Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
					.positiveText("Go to Settings")
					.negativeText("Cancel")
					.titleColorRes(R.color.primarycolor)
					.title("Set Default Country")
					.callback(new QuickAtmSettingsDialogCallback(this))
					.show();
			break;

		case 6:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("Check your data connection or To use your Tana Account Credits please REGISTER your SENDER ID.\n To use Local Carrier please select 'Local Carrier' under SMS Route.\n\n You can register as many Sender IDs as you wish.")
					.positiveText("Register")
					.negativeText("Cancel")
					.titleColorRes(R.color.primarycolor)
					.title("Register Sender Id")
					.callback(new QuickAtmSenderUrlDialog(this))
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the default country on every resume, so a value changed while the fragment was
		// paused is seen by the next submit.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		this.defaultCountry = prefs.getString("DefaultCountry", "");
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);

		// With no parent container no view is built, and the fields and click listeners are left
		// unset.
		if (container == null) {
			return null;
		}

		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.tana_moneyquickatmnew, container, false);

		((TextView) layout.findViewById(R.id.dialog_title))
				.setText("ATM Withdrawal");

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		this.username = prefs.getString("username", "");
		this.password = prefs.getString("password", "");

		this.encryptor = new AesEncryptor();

		this.recipientField = (EditText) layout.findViewById(R.id.recipient);
		this.recipientNameField = (EditText) layout
				.findViewById(R.id.recipientname);
		this.cityField = (EditText) layout.findViewById(R.id.atmcity);
		this.countryField = (EditText) layout.findViewById(R.id.atmcountry);
		this.amountField = (EditText) layout.findViewById(R.id.amount);

		// Extras come from the hosting activity's intent, so every fragment in that activity sees
		// the same id and address.
		Bundle extras = getActivity().getIntent().getExtras();

		if (extras != null) {

			if (!extrasLoaded) {

				try {
					// A missing key makes getString return null, and the exception that follows is
					// swallowed, leaving the field as it was. Spaces are stripped from values that
					// are present.
					extraAddress = extras.getString("address").replace(" ", "");
				} catch (Exception e) {

				}

				try {
					extraId = extras.getString("id").replace(" ", "");
				} catch (Exception e) {

				}
				extrasLoaded = true;
			}
		}
		// Reads the default country here as well as in onResume, so it is never null once the view
		// exists.
		defaultCountry = prefs.getString("DefaultCountry", "");

		ImageView paymentButton = (ImageView) layout.findViewById(R.id.charge);
		paymentButton.setOnClickListener(new QuickAtmFirstClickListener(this));

		ImageView button2 = (ImageView) layout.findViewById(R.id.button2);
		button2.setOnClickListener(new QuickAtmSecondClickListener(this));

		// Runs after the fields are bound, since the loaders it queues are given this fragment.
		this.loadContactDetails();

		return layout;
	}

	/**
	 * Copies the field values on the UI thread before starting the thread, so the background work
	 * gets fixed strings rather than live views.
	 */
	public void submitTransfer() {

		if (!defaultCountry.equalsIgnoreCase("")) {

			if (this.validateInput()) {

				String amount = amountField.getText().toString();
				String recipientName = this.recipientNameField.getText()
						.toString();
				String recipientNumber = this.recipientField.getText()
						.toString();
				String destinationCountry = countryField.getText().toString();
				String destinationCity = cityField.getText().toString();

				// A progress dialog that cannot be cancelled is shown; it is handed to the result
				// handler, which is the only object here that receives it.
				MaterialDialog dialog = new MaterialDialog.Builder(
						getActivity()).contentColorRes(R.color.primarytext)
						.content("communicating with server...").progress(true, 0)
						.cancelable(false).show();

				// The handler gets the amount and the full recipient details, while the thread
				// gets everything except the amount.
				QuickAtmTransferResultHandler res = new QuickAtmTransferResultHandler(
						this, dialog, amount, recipientNumber, recipientName,
						destinationCountry, destinationCity);

				QuickAtmTransferRequestThread thread = new QuickAtmTransferRequestThread(
						this, recipientNumber, recipientName,
						destinationCountry, destinationCity, res);
				thread.start();

			}

		} else {

			showDialog(3);
		}

	}

	/**
	 * Same checks as submitTransfer, but starts the charge request thread with an error handler;
	 * no field values are passed to either.
	 */
	public void submitSenderRegistration() {

		if (!defaultCountry.equalsIgnoreCase("")) {

			if (this.validateInput()) {

				MaterialDialog dialog = new MaterialDialog.Builder(
						getActivity()).contentColorRes(R.color.primarytext)
						.content("communicating with server...").progress(true, 0)
						.cancelable(false).show();
				QuickAtmErrorHandler res = new QuickAtmErrorHandler(this,
						dialog);
				QuickAtmChargeRequestThread thread = new QuickAtmChargeRequestThread(
						this, res);
				thread.start();

			}

		} else {

			showDialog(3);
		}

	}

	/**
	 * serviceId is cleared first so a service ID left over from an earlier fee check cannot be
	 * used for this one.
	 */
	public void checkTransferFees() {
		this.serviceId = "";

		if (!defaultCountry.equalsIgnoreCase("")) {
			if (this.validateInput()) {

				MaterialDialog dialog = new MaterialDialog.Builder(
						getActivity()).contentColorRes(R.color.primarytext)
						.content("communicating with server...").progress(true, 0)
						.cancelable(false).show();

				QuickAtmChargeResultHandler res = new QuickAtmChargeResultHandler(
						this, dialog);
				QuickAtmTransferPreviewRequestThread thread = new QuickAtmTransferPreviewRequestThread(
						this, res);
				thread.start();
			}

		} else {

			showDialog(3);
		}

	}

	public void loadContactDetails() {

		// A contact id takes precedence over an address; when neither is set, nothing is loaded.
		// Both loaders go to the front of the activity's looper queue, which assumes the host is a
		// GeneralDialogFragmentActivity.
		if (!TextUtils.isEmpty(this.extraId)) {

			((GeneralDialogFragmentActivity) getActivity()).looperThread.looperHandler
					.postAtFrontOfQueue(new QuickAtmRecipientByIdLoader(this));

		} else if (TextUtils.isEmpty(this.extraId)
				&& !TextUtils.isEmpty(this.extraAddress)) {

			((GeneralDialogFragmentActivity) getActivity()).looperThread.looperHandler
					.postAtFrontOfQueue(new QuickAtmRecipientByAddressLoader(
							this));

		}
	}

	/**
	 * Blocks the calling thread, so callers run it off the UI thread. It returns null on any
	 * exception or non-2xx status, and otherwise returns the reply body parsed as JSON.
	 */
	public JSONObject postRequest(String url, JSONObject json) {

		JSONObject jsono = null;

		try {
			OkHttpClient client = new OkHttpClient();
			// Only the connect step is limited to 4 seconds; reads keep the client's default
			// timeout.
			client.setConnectTimeout(4, TimeUnit.SECONDS);

			RequestBody formBody = null;

			// The JSON text travels form-encoded as the value of a single field named "message".
			formBody = new FormEncodingBuilder().add("message", json.toString())
					.build();

			Request request = new Request.Builder()
					.url(url)
					.header("Content-type",
							"application/json; charset=iso-8859-1")
					.post(formBody).build();

			Response response = client.newCall(request).execute();

			if (response.isSuccessful()) {

				String result = response.body().string();
				jsono = new JSONObject(result);
			}

		} catch (Exception e) {
			// Failures are logged and not rethrown; the caller only sees the null result.
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

		return jsono;
	}
}
