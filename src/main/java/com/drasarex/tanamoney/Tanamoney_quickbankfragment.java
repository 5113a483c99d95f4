/*
 * Runs the bank-account transfer form. It binds the bank, account and recipient fields, fills in
 * the contact from the launching intent's extras, and validates input. It then starts one of three
 * background request threads, each paired with a result handler and a blocking progress dialog.
 * Each submit path first needs a saved default country, then a passing validateInput. postRequest
 * is the shared blocking call that sends a JSON object to the server and returns the parsed reply
 * or null.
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

public class Tanamoney_quickbankfragment extends Fragment {

	JSONObject requestJson;
	String username;
	String password;
	AesEncryptor encryptor;
	ArrayList<HashMap<String, String>> transferResults;
	ArrayList<HashMap<String, String>> chargeResults;
	ArrayList<HashMap<String, String>> currencyList;
	ArrayList<HashMap<String, String>> branchList;
	/**
	 * Emptied at the start of each fee preview, so any value here comes from the latest preview.
	 */
	String serviceId;
	String confirmMessage;
	/**
	 * Holds the most recent validation error text; dialogs 0 and 1 display it.
	 */
	String errorMessage;
	String statusText;
	EditText recipientField;
	EditText accountNumberField;
	EditText bankNameField;
	EditText bankBranchCodeField;
	EditText bankBranchField;
	EditText countryField;
	EditText amountField;
	EditText accountNameField;
	String extraAddress;
	/**
	 * An empty value means no default country has been saved; each submit method then shows dialog
	 * 3 instead of sending anything.
	 */
	String defaultCountry;
	/**
	 * Belongs to the fragment instance, so the intent extras are parsed only once even if
	 * onCreateView runs again.
	 */
	private boolean extrasLoaded = false;
	String extraId;
	String positiveText;

	/**
	 * All lists and the request object are created here, so they are non-null before the view is
	 * inflated.
	 */
	public Tanamoney_quickbankfragment() {
		super();
		this.transferResults = new ArrayList<HashMap<String, String>>();
		this.chargeResults = new ArrayList<HashMap<String, String>>();
		this.currencyList = new ArrayList<HashMap<String, String>>();
		this.branchList = new ArrayList<HashMap<String, String>>();
		this.requestJson = new JSONObject();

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
	 * Collects every failed rule into one newline-separated message instead of returning early, so
	 * the user sees all problems at once. For example, an empty account name and bank name produce
	 * two lines in a single toast.
	 */
	public boolean validateInput() {

		String errorString = "";

		String bankName = this.bankNameField.getText().toString();
		String contactNumber = this.recipientField.getText().toString();
		String branchName = this.bankBranchField.getText().toString();
		String accountName = this.accountNameField.getText().toString();
		String branchCode = this.bankBranchCodeField.getText().toString();
		String destinationCountry = countryField.getText().toString();
		String accountNumber = this.accountNumberField.getText().toString();
		String amount = this.amountField.getText().toString();

		// Spaces are removed before matching; the number may contain only digits, commas and plus
		// signs. For example, "0722 111 222" is checked as "0722111222" and accepted.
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

		// Branch details are satisfied by either field: a name with no code passes, and so does a
		// code with no name. Only both empty is an error.
		if (TextUtils.isEmpty(branchName)
				&& TextUtils.isEmpty(branchCode)) {
			errorString += "Either Branch Name or Branch Routing Code must be filled in \n";
		}

		if (TextUtils.isEmpty(accountName)) {
			errorString += "Recipient Account Name cannot be empty \n";
		}

		if (TextUtils.isEmpty(destinationCountry)) {
			errorString += "Recipient Country cannot be empty \n";
		} else {
			// The placeholder entry for picking a country is rejected the same way as blank input,
			// compared without regard to case.
			if (destinationCountry
					.equalsIgnoreCase(getString(R.string.SelectCountry))) {
				errorString += "Recipient Country cannot be empty \n";
			}
		}

		if (TextUtils.isEmpty(accountNumber)) {
			errorString += "Recipient Account Number cannot be empty \n";
		}

		if (TextUtils.isEmpty(bankName)) {
			errorString += "Recipient Bank Name cannot be empty \n";
		}

		if (TextUtils.isEmpty(amount)) {
			errorString += "Transfer amount cannot be empty \n";
		}

		// Any error is saved to errorMessage and toasted, and false tells the caller not to start
		// a request.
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
	 * Chooses a dialog by code: 0 and 1 show errorMessage titled with positiveText and differ only
	 * in their callbacks, 2 confirms confirmMessage, 3 prompts for a default country, and 6
	 * prompts for sender ID registration. Unknown codes do nothing.
	 */
	protected void showDialog(int which) {
		switch (which) {

		case 0:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content(errorMessage)
					.positiveText("Ok")
					.titleColorRes(R.color.primarycolor)
					.title(positiveText)
					.callback(new QuickBankNoopDialogCallback(this))
					.show();

			break;
		case 1:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content(errorMessage)
					.positiveText("Ok")
					.titleColorRes(R.color.primarycolor)
					.title(positiveText)
					.callback(new QuickBankExitDialogCallback(this))
					.show();

			break;
		// The confirm dialog's buttons are handled by QuickBankConfirmDialogCallback, which
		// receives this fragment.
		case 2:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content(confirmMessage)
					.positiveText(R.string.tanamoney_transfer)
					.negativeText("Cancel")
					.titleColorRes(R.color.primarycolor)
					.title(getActivity().getString(R.string.tanamoney_confirmtransfer))
					.callback(new QuickBankConfirmDialogCallback(this))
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
					.callback(new QuickBankSettingsDialogCallback(this))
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
					.callback(new QuickBankHelpDialogCallback(this))
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the default country whenever the fragment resumes, so a setting saved in
		// another screen is seen without rebuilding the view.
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

		// Without a container the method returns before any field or button is bound.
		if (container == null) {
			return null;
		}

		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.tana_moneyquickbankdepositnew, container, false);

		((TextView) layout.findViewById(R.id.dialog_title))
				.setText("Transfer to Bank Account");

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		this.username = prefs.getString("username", "");
		this.password = prefs.getString("password", "");

		this.encryptor = new AesEncryptor(); 

		this.recipientField = (EditText) layout.findViewById(R.id.recipient);
		this.bankBranchField = (EditText) layout.findViewById(R.id.bankbranch);
		this.bankBranchCodeField = (EditText) layout
				.findViewById(R.id.bankbranchcode);
		this.accountNameField = (EditText) layout
				.findViewById(R.id.accountname);
		this.accountNumberField = (EditText) layout
				.findViewById(R.id.accountnumber);
		this.bankNameField = (EditText) layout.findViewById(R.id.bankname);
		this.amountField = (EditText) layout.findViewById(R.id.amount);
		this.countryField = (EditText) layout.findViewById(R.id.bankcountry);

		// Extras are taken from the host activity's intent, so the contact id and address are
		// shared with anything else in that activity.
		Bundle extras = getActivity().getIntent().getExtras();

		if (extras != null) {

			if (!extrasLoaded) {
				try {
					// If the key is absent, getString yields null and the null dereference is
					// caught, so the field keeps its previous value. Present values have all
					// spaces removed.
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
		// Loaded here too so defaultCountry holds a non-null string before any button can be
		// pressed.
		defaultCountry = prefs.getString("DefaultCountry", "");

		ImageView paymentButton = (ImageView) layout.findViewById(R.id.charge);
		paymentButton.setOnClickListener(new QuickBankFirstClickListener(this));

		ImageView button2 = (ImageView) layout.findViewById(R.id.button2);
		button2.setOnClickListener(new QuickBankSecondClickListener(this));

		// Called last, after every EditText is bound, because the queued loader tasks receive this
		// fragment.
		this.loadContactDetails();

		return layout;
	}

	public void submitTransfer() {

		if (!defaultCountry.equalsIgnoreCase("")) {

			if (this.validateInput()) {

				// All field values are read here on the UI thread and handed on as plain strings.
				String amount = amountField.getText().toString();
				String bankName = this.bankNameField.getText().toString();
				String contactNumber = this.recipientField.getText().toString();
				String branchName = this.bankBranchField.getText().toString();
				String accountName = this.accountNameField.getText().toString();
				String destinationCountry = countryField.getText().toString();
				String accountNumber = this.accountNumberField.getText()
						.toString();
				String branchCode = this.bankBranchCodeField.getText()
						.toString();

				// A progress dialog that the user cannot cancel; only the result handler receives
				// a reference to it.
				MaterialDialog dialog = new MaterialDialog.Builder(
						getActivity()).contentColorRes(R.color.primarytext)
						.content("communicating with server...").progress(true, 0)
						.cancelable(false).show();

				// The handler receives every bank and recipient field, while the thread below is
				// given only the contact number.
				QuickBankTransferHandler res = new QuickBankTransferHandler(
						this, dialog, amount, contactNumber, accountName,
						accountNumber, branchName, branchCode,
						destinationCountry, bankName);

				QuickBankTransferThread thread = new QuickBankTransferThread(
						this, contactNumber, res);
				thread.start();

			}

		} else {

			showDialog(3);
		}

	}

	/**
	 * Shares the default-country and validation gates, then starts the charge request thread; no
	 * field values are passed to it or its handler.
	 */
	public void submitSenderRegistration() {

		if (!defaultCountry.equalsIgnoreCase("")) {

			if (this.validateInput()) {

				MaterialDialog dialog = new MaterialDialog.Builder(
						getActivity()).contentColorRes(R.color.primarytext)
						.content("communicating with server...").progress(true, 0)
						.cancelable(false).show();

				QuickBankChargeResultHandler res = new QuickBankChargeResultHandler(
						this, dialog);
				QuickBankChargeRequestThread thread = new QuickBankChargeRequestThread(
						this, res);
				thread.start();

			}

		} else {

			showDialog(3);
		}

	}

	/**
	 * serviceId is reset before the check so an earlier result cannot be used for this one.
	 */
	public void checkTransferFees() {
		this.serviceId = "";

		if (!defaultCountry.equalsIgnoreCase("")) {

			if (this.validateInput()) {
				MaterialDialog dialog = new MaterialDialog.Builder(
						getActivity()).contentColorRes(R.color.primarytext)
						.content("communicating with server...").progress(true, 0)
						.cancelable(false).show();

				QuickBankPreviewResultHandler res = new QuickBankPreviewResultHandler(
						this, dialog);
				QuickBankPreviewRequestThread thread = new QuickBankPreviewRequestThread(
						this, res);
				thread.start();

			}

		} else {

			showDialog(3);
		}

	}

	public void loadContactDetails() {

		// A contact id wins over an address, and with neither nothing is queued. Tasks go to the
		// front of the host activity's looper queue, so the host must be a
		// GeneralDialogFragmentActivity.
		if (!TextUtils.isEmpty(this.extraId)) {
			((GeneralDialogFragmentActivity) getActivity()).looperThread.looperHandler
					.postAtFrontOfQueue(new QuickBankLoadByIdTask(this));

		} else if (TextUtils.isEmpty(this.extraId)
				&& !TextUtils.isEmpty(this.extraAddress)) {

			((GeneralDialogFragmentActivity) getActivity()).looperThread.looperHandler
					.postAtFrontOfQueue(new QuickBankLoadByAddressTask(this));

		}
	}

	/**
	 * Runs synchronously, so it must not be called on the UI thread. It gives null when the status
	 * is not 2xx or anything throws, otherwise the response body as a JSONObject.
	 */
	public JSONObject postRequest(String url, JSONObject json) {

		JSONObject jsono = null;

		try {
			OkHttpClient client = new OkHttpClient();
			// The 4-second limit covers connecting only; reading the response uses the client's
			// default.
			client.setConnectTimeout(4, TimeUnit.SECONDS);

			RequestBody formBody = null;

			// The whole JSON object is serialized into one form field named "message" rather than
			// sent as the raw body.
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
			// Errors end here in the log and are not rethrown, so the caller must handle a null
			// return.
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

		return jsono;
	}
}
