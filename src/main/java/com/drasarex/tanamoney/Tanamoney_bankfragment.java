/*
 * Builds the bank-transfer form, fills its country spinner through a background load, and starts a
 * charge query, a preview or a transfer in the background on user actions. Each action first
 * requires a saved default country and then a valid form. It then shows a progress dialog that the
 * user cannot cancel, passes it to a handler object, and starts a thread that is given the
 * fragment and that handler. Widgets, credentials from default shared preferences, the adapter and
 * result lists are package-visible fields, and each helper object is built with this fragment.
 * postJson is a blocking HTTP helper, and showDialog maps numeric codes to dialogs.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Tanamoney_bankfragment extends Fragment {
	String username;
	String password;
	EditText bankNameInput;
	EditText bankBranchInput;
	EditText bankBranchCodeInput;
	EditText amountInput;
	EditText accountNameInput;
	EditText accountNumberInput;
	EditText recipientInput;
	/**
	 * Both fields are read once from the activity's intent extras, with spaces removed. Each
	 * remains null when its extra is missing.
	 */
	String contactId;
	String contactAddress;
	/**
	 * An empty string means no default country is saved. sendBankTransfer, requestCharges and
	 * sendCreditTransfer all stop on it and show dialog 3.
	 */
	String defaultCountry;
	Spinner countrySpinner;
	String errorMessage;
	String confirmMessage;
	String dialogTitle;
	AesEncryptor encryptor;
	ArrayAdapter<String> countryAdapter;

	JSONObject requestPayload = new JSONObject();
	/**
	 * sendCreditTransfer sets this to "" before validating, so a rejected attempt still clears any
	 * earlier value.
	 */
	String pendingReference;

	/**
	 * Ensures extras are applied at most once per fragment instance, even if the view is
	 * recreated.
	 */
	private boolean extrasLoaded = false;
	/**
	 * String-map rows. This class never fills them; the helper objects get the fragment itself.
	 */
	ArrayList<HashMap<String, String>> transferResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> chargeResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> recipientList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> countryList = new ArrayList<HashMap<String, String>>();

	public Tanamoney_bankfragment() {
		super();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onStop() { super.onStop(); }


	@Override
	public void onStart()
	{
		super.onStart();

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		LinearLayout rv = null;

		// With no container, nothing is inflated and the widget, credential and adapter fields
		// stay unassigned.
		if (container == null) {
			return null;
		} else {
			rv = (LinearLayout) inflater.inflate(R.layout.tana_moneybankdepositnew, container, false);

			// Set dialog title.
			TextView title = (TextView) rv.findViewById(R.id.dialog_title);
			title.setText("Transfer to Bank Account");

			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
			username = sharedPref.getString("username","");
			// A missing key gives "", never null.
			password = sharedPref.getString("password","");        	
			encryptor = new AesEncryptor();

			recipientInput = (EditText) rv.findViewById(R.id.recipient);
			bankBranchInput = (EditText) rv.findViewById(R.id.bankbranch);
			bankBranchCodeInput = (EditText) rv.findViewById(R.id.bankbranchcode);
			accountNameInput = (EditText) rv.findViewById(R.id.accountname);
			accountNumberInput = (EditText) rv.findViewById(R.id.accountnumber);
			bankNameInput = (EditText) rv.findViewById(R.id.bankname);
			amountInput = (EditText) rv.findViewById(R.id.amount);

			// Created here but bound to the spinner only in loadCountries, after it has been
			// cleared.
			countryAdapter =  new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item );
			countrySpinner = (Spinner) rv.findViewById(R.id.bankcountry);
			countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			Bundle extras = getActivity().getIntent().getExtras(); 
			if ( extras != null && extrasLoaded == false ) { 
				// Separate try blocks, so a missing "address" extra, whose null makes replace
				// throw, does not skip the "id" read.
				try { contactAddress = extras.getString("address").replace(" ", ""); } catch (Exception e) {}
				try { contactId = extras.getString("id").replace(" ", ""); } catch (Exception e) {}       		
				extrasLoaded = true;
			}

			// Read again in onResume, so a country chosen in settings takes effect on return.
			defaultCountry = sharedPref.getString("DefaultCountry","");

			//Button #1.
			ImageView btn = (ImageView) rv.findViewById(R.id.charge);
			btn.setOnClickListener(new BankCheckClickListener(Tanamoney_bankfragment.this));

			//Button #2.
			btn = (ImageView) rv.findViewById(R.id.button2);
			btn.setOnClickListener(new BankSendClickListener(Tanamoney_bankfragment.this));

			// Get our country list.
			loadCountries();

		}

		return rv;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	public void sendBankTransfer() {
		if ( defaultCountry.equalsIgnoreCase("") ) {
			showDialog(3);
			return; }
		// The default-country check comes first, so with no default the settings dialog appears
		// instead of form errors.
		if ( !validateForm() ) return;

		// Read only after validateForm succeeds, which guarantees a non-null country selection.
		String amount = amountInput.getText().toString();
		String bankName = bankNameInput.getText().toString();

		String recipientNumber = recipientInput.getText().toString();

		String bankBranch = bankBranchInput.getText().toString();
		String accountName = accountNameInput.getText().toString();
		String country = countrySpinner.getSelectedItem().toString();
		String accountNumber = accountNumberInput.getText().toString();

		// May be empty, because validateForm accepts either a branch name or this routing code.
		String routingCode = bankBranchCodeInput.getText().toString();


		final MaterialDialog transferDialog = 
				new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext).content("communicating with server...").progress(true, 0).cancelable(false).show();

		// The handler keeps the dialog and every submitted field, while the thread receives only
		// the recipient number, the fragment and this handler.
		BankTransferHandler transferResultHandler =
				new BankTransferHandler (Tanamoney_bankfragment.this,
						transferDialog,
						amount, 
						recipientNumber, 
						accountName, 
						accountNumber, 
						bankBranch, 
						routingCode, 
						country, 
						bankName);


		new BankTransferThread(Tanamoney_bankfragment.this,recipientNumber,transferResultHandler).start();
	}


	public void requestCharges() {
		if ( defaultCountry.equalsIgnoreCase("") ) {
			showDialog(3);
			return; }
		if ( !this.validateForm() ) return;

		final MaterialDialog transferDialog = 
				new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext).content("communicating with server...").progress(true, 0).cancelable(false).show();

		BankChargeResultHandler transferResultHandler = 
				new BankChargeResultHandler(Tanamoney_bankfragment.this,transferDialog);

		new BankChargeLoader(Tanamoney_bankfragment.this,transferResultHandler).start();
	}

	public void sendCreditTransfer() {
		// Reset before the checks, so even an early return discards a reference from a previous
		// attempt.
		this.pendingReference="";
		if ( defaultCountry.equalsIgnoreCase("") ) {
			showDialog(3);
			return; }
		if ( !this.validateForm() ) return;

		final MaterialDialog transferDialog = 
				new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext).content("communicating with server...").progress(true, 0).cancelable(false).show();

		BankTransferResultHandler transferResultHandler = 
				new BankTransferResultHandler(Tanamoney_bankfragment.this,transferDialog);

		new BankTransferPreviewLoader(Tanamoney_bankfragment.this,transferResultHandler).start();
	}   


	public void loadCountries() {
		// Emptied first, then bound to the spinner right after the load thread starts. The spinner
		// shows whatever the adapter holds at the time it draws.
		countryAdapter.clear();

		BankCountryListHandler countryHandler = new BankCountryListHandler(Tanamoney_bankfragment.this);
		new BankCountryFetchThread(Tanamoney_bankfragment.this,countryHandler).start();
		countrySpinner.setAdapter(countryAdapter);
	}

	/**
	 * Blocks on execute, so it must be called off the main thread. It returns the parsed body only
	 * for a successful status, and null otherwise.
	 */
	public JSONObject postJson(String uri, JSONObject jsonObjSend){
		try{ 
			OkHttpClient httpClient = new OkHttpClient();
			// Only connecting is limited to 4 seconds. Read and write use the client's default
			// timeouts.
			httpClient.setConnectTimeout(4, TimeUnit.SECONDS);

			// Post the request to the endpoint.
			RequestBody requestBody = new FormEncodingBuilder()
			.add("message",jsonObjSend.toString())
			.build();
			Request request = new Request.Builder()
			.url(uri)
			.header("Content-type", "application/json; charset=iso-8859-1")
			.post(requestBody)
			.build();



			Response response = httpClient.newCall(request).execute();
			// Any status other than success skips this block and returns null without a log entry.
			if (response.isSuccessful()) {
				String jSON = response.body().string();
				JSONObject jsonResponse = new JSONObject(jSON);
				return jsonResponse;
			}
		} catch(Exception ex){        	
			// Connection, timeout and parse errors all end here: they are logged and the result is
			// null.
			Log.e("log_tag", "Error in http connection "+ex.toString());
		}
		return null;
	}


	/**
	 * Checks every field and joins all messages into one toast. For example, an empty account
	 * number and an empty bank name give two lines and a false result.
	 */
	public boolean validateForm() {
		String bankName = bankNameInput.getText().toString();
		String recipientNumber = recipientInput.getText().toString();
		String bankBranch = bankBranchInput.getText().toString();
		String bankBranchCode = bankBranchCodeInput.getText().toString();
		String accountName = accountNameInput.getText().toString();
		String recipientCountry = null;
		// An empty spinner makes getSelectedItem return null and toString throw. The catch leaves
		// the value null, so the country check below reports it as missing.
		try { recipientCountry = countrySpinner.getSelectedItem().toString(); } catch (Exception e) {}
		String accountNumber = accountNumberInput.getText().toString();
		String amount = amountInput.getText().toString();

		String errors = "";

		if (TextUtils.isEmpty(recipientNumber)) { 
			errors+="Recipient Mobile Number cannot be empty \n"; }   	    		
		else {
			recipientNumber = recipientNumber.replace(" ", "");
			if ( recipientNumber.contains("+") ) {
				recipientNumber = recipientNumber.replace("\\+", "");
			}
			// After spaces are removed, "+44 7700" becomes "+447700" and passes, while a letter or
			// hyphen fails.
			if ( !recipientNumber.matches("^[0-9,\\+]+$") ) {
				errors+="Recipient Mobile Number should be digits only \n"; }    		
		}

		// Only fails when both are empty. A branch name alone, or a routing code alone, is enough.
		if (TextUtils.isEmpty(bankBranch) && TextUtils.isEmpty(bankBranchCode)) { 
			errors+="Either Branch Name or Branch Routing Code must be filled in \n"; } 


		if (TextUtils.isEmpty(accountName)) { 
			errors+="Recipient Account Name cannot be empty \n"; }

		if (TextUtils.isEmpty(recipientCountry)) { 
			errors+="Recipient Country cannot be empty \n"; }
		else if (recipientCountry.equalsIgnoreCase(getString(R.string.SelectCountry))) {
			errors+="Recipient Country cannot be empty \n"; }

		if (TextUtils.isEmpty(accountNumber)) { 
			errors+="Recipient Account Number cannot be empty \n"; }

		if (TextUtils.isEmpty(bankName)) { 
			errors+="Recipient Bank Name cannot be empty \n"; }

		if (TextUtils.isEmpty(amount)) { 
			errors+="Transfer amount cannot be empty \n"; } 

		if (!TextUtils.isEmpty(errors)) {
			// Kept so dialogs 0 and 1 can repeat the text.
			errorMessage = errors;
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_LONG);
			toast.show();
			return false; 
		}

		return true;
	} 

	/**
	 * Codes 0 and 1 display errorMessage titled dialogTitle, and code 2 displays confirmMessage,
	 * so callers set those first. Any other code, such as 4 or 5, shows nothing.
	 */
	protected void showDialog(int position) {
		// builds the dialog
		switch (position) {
		case 0: {
			new MaterialDialog.Builder(getActivity())
			.contentColorRes(R.color.primarytext)
			.content(errorMessage)
			.positiveText("Ok")
			.titleColorRes(R.color.primarycolor)
			.title(dialogTitle)
			.callback(new BankEmptyDialogCallback(Tanamoney_bankfragment.this))
			.show();
			break;
		}
		case 1: {
			new MaterialDialog.Builder(getActivity())
			.contentColorRes(R.color.primarytext)
			.content(errorMessage)
			.positiveText("Ok")
			.titleColorRes(R.color.primarycolor)
			.title(dialogTitle)
			.callback(new BankDialogFinishCallback(Tanamoney_bankfragment.this))
			.show();
			break;
		}
		// Raised by all three send methods when defaultCountry is "".
		case 3: {
			new MaterialDialog.Builder(getActivity())
			.contentColorRes(R.color.primarytext)
			.content("To use your Tana Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
			.positiveText("Go to Settings")
			.negativeText("Cancel")
			.titleColorRes(R.color.primarycolor)
			.title("Set Default Country")
			.callback(new OpenSettingsDialogCallback(Tanamoney_bankfragment.this))
			.show();
			break;
		}
		case 2: {
			new MaterialDialog.Builder(getActivity())
			.contentColorRes(R.color.primarytext)
			.content(confirmMessage)
			.positiveText(R.string.tanamoney_transfer)
			.negativeText("Cancel")
			.titleColorRes(R.color.primarycolor)
			.title(getActivity().getString(R.string.tanamoney_confirmtransfer))
			.callback(new BankTransferDialogCallback(Tanamoney_bankfragment.this))
			.show();
			break;
		}

		// No method in this class passes 6.
		case 6: {

			new MaterialDialog.Builder(getActivity())
			.contentColorRes(R.color.primarytext)
			.content("Check your data connection or To use your Tana Account Credits please REGISTER your SENDER ID.\n To use Local Carrier please select 'Local Carrier' under SMS Route.\n\n You can register as many Sender IDs as you wish.")
			.positiveText("Register")
			.negativeText("Cancel")
			.titleColorRes(R.color.primarycolor)
			.title("Register Sender Id")
			.callback(new OpenHttpViewDialogCallback(Tanamoney_bankfragment.this))
			.show();
			break;

		}

		default:
			break;
		}

	}


	@Override 
	public void onResume() {
		super.onResume();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		// Refreshes the value the send methods check, after the user comes back from settings.
		defaultCountry = sharedPref.getString("DefaultCountry","");
	}
}
