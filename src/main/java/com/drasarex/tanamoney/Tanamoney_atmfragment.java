/*
 * Builds the ATM withdrawal form, fills its country spinner through a background load, and on
 * button presses starts one of three background requests: a charge query, a preview, or a
 * transfer. Each of these actions needs a saved default country and then a valid form. Once both
 * pass, it shows a progress dialog that the user cannot cancel, wraps that dialog in a handler
 * object, and starts a thread that is given the fragment and that handler. Credentials, form
 * widgets, adapters and result lists are package-visible fields, and every helper object is built
 * with this fragment. postJson is a blocking HTTP helper, and showDialog maps numeric codes to
 * dialogs.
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

public class Tanamoney_atmfragment extends Fragment {
	String username;
	String password;
	EditText amountInput;
	EditText recipientNameInput;
	EditText recipientInput;
	/**
	 * Both fields are read once from the activity's intent extras, with spaces removed. Each stays
	 * null if its extra is absent.
	 */
	String contactId;
	String contactAddress;
	/**
	 * An empty string means no default country is saved. Every send or charge action stops on it
	 * and shows dialog 3.
	 */
	String defaultCountry;
	Spinner countrySpinner;
	Spinner citySpinner;
	String errorMessage;
	String confirmMessage;
	String dialogTitle;
	JSONObject requestPayload = new JSONObject();
	/**
	 * sendCreditTransfer resets this to "" before any check runs, so a rejected attempt still
	 * clears it.
	 */
	String pendingReference;
	AesEncryptor encryptor;

	ArrayAdapter<String> countryAdapter;
	ArrayAdapter<String> cityAdapter;
	/**
	 * Guards the extras read so it happens at most once per fragment instance, even if
	 * onCreateView runs again.
	 */
	private boolean extrasLoaded = false;

	/**
	 * Rows of string maps. Nothing in this class fills them; the helper objects receive the
	 * fragment itself.
	 */
	ArrayList<HashMap<String, String>> transferResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> chargeResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> recipientList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> countryList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String, String>>();

	public Tanamoney_atmfragment() {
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

		// Without a container, no view is inflated and none of the widget, credential or adapter
		// fields below are assigned.
		if (container == null) {
			return null;
		} else {
			rv = (LinearLayout) inflater.inflate(R.layout.tana_moneyatmnew, container, false);

			// Set dialog title.
			TextView title = (TextView) rv.findViewById(R.id.dialog_title);
			title.setText("ATM Withdrawal");


			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
			// Missing keys yield "", so the rest of the code never sees null credentials.
			username = sharedPref.getString("username","");
			password = sharedPref.getString("password","");        	
			encryptor = new AesEncryptor();

			recipientInput = (EditText) rv.findViewById(R.id.recipient);
			recipientNameInput = (EditText) rv.findViewById(R.id.recipientname);
			amountInput = (EditText) rv.findViewById(R.id.amount);

			// The adapters are created here but bound to their spinners only in loadCountries and
			// loadCities, after they have been cleared.
			countryAdapter =  new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item );
			countrySpinner = (Spinner) rv.findViewById(R.id.atmcountry);
			countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			cityAdapter =  new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item );
			citySpinner = (Spinner) rv.findViewById(R.id.atmcity);
			cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Bundle extras = getActivity().getIntent().getExtras(); 
			if ( extras != null && extrasLoaded == false ) { 
				// Each read is in its own try, so a missing "address" extra (getString returns
				// null, replace throws) does not stop the "id" read.
				try { contactAddress = extras.getString("address").replace(" ", ""); } catch (Exception e) {}
				try { contactId = extras.getString("id").replace(" ", ""); } catch (Exception e) {}       		
				extrasLoaded = true;
			}

			// This is read again in onResume, so a country set in settings while this screen was
			// paused is seen on return.
			defaultCountry = sharedPref.getString("DefaultCountry","");

			//Button #1.
			ImageView btn = (ImageView) rv.findViewById(R.id.charge);
			btn.setOnClickListener(new AtmFirstButtonClickListener(Tanamoney_atmfragment.this));

			//Button #2.
			btn = (ImageView) rv.findViewById(R.id.button2);
			btn.setOnClickListener(new AtmSecondButtonClickListener(Tanamoney_atmfragment.this));

			// Set up spinner events.
			countrySpinner.setOnItemSelectedListener(new AtmCountrySelectedListener(Tanamoney_atmfragment.this));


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

	public void sendTransfer() {
		if ( defaultCountry.equalsIgnoreCase("") ) {
			showDialog(3);
			return; }
		// The default country is checked before the form, so with no default set the user sees the
		// settings dialog rather than field errors.
		if ( !validateForm() ) return;

		// These values are read only after validateForm passes; that guarantees both spinner
		// selections are non-null here.
		String amount = amountInput.getText().toString();
		String recipientName = recipientNameInput.getText().toString();
		String recipientNumber = recipientInput.getText().toString();
		String country = countrySpinner.getSelectedItem().toString();
		String city = citySpinner.getSelectedItem().toString();

		final MaterialDialog transferDialog = 
				new MaterialDialog.Builder(getActivity()).content("communicating with server...").progress(true, 0).cancelable(false).show();

		// The handler gets the progress dialog plus the exact values sent, so it works with what
		// was submitted even if the user edits the form meanwhile.
		AtmCityResultHandler transferResultHandler =
				new AtmCityResultHandler (Tanamoney_atmfragment.this,
						transferDialog,
						amount, 
						recipientNumber, 
						recipientName, 
						country, 
						city);


		new TransferThread(Tanamoney_atmfragment.this,recipientNumber,recipientName,country,city,transferResultHandler).start();
	}


	public void requestCharges() {
		if ( defaultCountry.equalsIgnoreCase("") ) {
			showDialog(3);
			return; }
		if ( !this.validateForm() ) return;

		final MaterialDialog transferDialog = 
				new MaterialDialog.Builder(getActivity()).content("communicating with server...").progress(true, 0).cancelable(false).show();

		AtmChargeHandler transferResultHandler = 
				new AtmChargeHandler(Tanamoney_atmfragment.this,transferDialog);

		new AtmChargeRequestThread(Tanamoney_atmfragment.this,transferResultHandler).start();
	}

	public void sendCreditTransfer() {
		// Cleared before the checks below, so even an early return leaves no reference from an
		// earlier attempt.
		this.pendingReference="";
		if ( defaultCountry.equalsIgnoreCase("") ) {
			showDialog(3);
			return; }
		if ( !this.validateForm() ) return;

		final MaterialDialog transferDialog = 
				new MaterialDialog.Builder(getActivity()).content("communicating with server...").progress(true, 0).cancelable(false).show();

		AtmResultHandler transferResultHandler = 
				new AtmResultHandler(Tanamoney_atmfragment.this,transferDialog);

		new AtmPreviewThread(Tanamoney_atmfragment.this,transferResultHandler).start();
	}   


	public void loadCountries() {
		// Emptied before the background load starts. The spinner is then bound to this same
		// adapter right after the thread starts, so it shows whatever the adapter holds when it
		// draws.
		countryAdapter.clear();

		AtmCountryHandler countryHandler = new AtmCountryHandler(Tanamoney_atmfragment.this);

		new AtmCountryLoadThread(Tanamoney_atmfragment.this,countryHandler).start();
		countrySpinner.setAdapter(countryAdapter);
	}

	/**
	 * Same clear, start, bind sequence as loadCountries, but for the city spinner and its adapter.
	 */
	public void loadCities() {
		cityAdapter.clear();

		AtmCityHandler cityHandler = new AtmCityHandler(Tanamoney_atmfragment.this);
		new AtmCityLoader(Tanamoney_atmfragment.this,cityHandler).start();
		citySpinner.setAdapter(cityAdapter);

	}


	/**
	 * Blocks on execute, so it must not run on the main thread. It returns the parsed body on a
	 * successful status, and null otherwise.
	 */
	public JSONObject postJson(String uri, JSONObject jsonObjSend){
		try{ 
			OkHttpClient httpClient = new OkHttpClient();
			// Only the connect timeout is set to 4 seconds. Read and write timeouts keep the
			// client's defaults.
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
			// A response without a success status falls through to the null return without
			// logging.
			if (response.isSuccessful()) {
				String jSON = response.body().string();
				JSONObject jsonResponse = new JSONObject(jSON);
				return jsonResponse;
			}
		} catch(Exception ex){        	
			// Network, timeout and JSON parse failures are all caught here, logged, and turned
			// into a null result.
			Log.e("log_tag", "Error in http connection "+ex.toString());
		}
		return null;
	}




	/**
	 * Collects every problem rather than stopping at the first. For example, an empty name and an
	 * empty amount produce a two-line toast and a false result.
	 */
	public boolean validateForm() {
		String recipientName = recipientNameInput.getText().toString();
		String recipientNumber = recipientInput.getText().toString();
		String recipientCountry = null;
		String recipientCity = null;
		// getSelectedItem returns null on an empty spinner, and toString then throws. The catch
		// leaves the value null, which the emptiness checks below report as missing.
		try { recipientCountry = countrySpinner.getSelectedItem().toString(); } catch (Exception e) {}
		try { recipientCity = citySpinner.getSelectedItem().toString(); } catch (Exception e) {}
		String amount = amountInput.getText().toString();

		String errors = "";

		if (TextUtils.isEmpty(recipientNumber)) { 
			errors+="Recipient Mobile Number cannot be empty \n"; }   	    		
		else {
			recipientNumber = recipientNumber.replace(" ", "");
			if ( recipientNumber.contains("+") ) {
				recipientNumber = recipientNumber.replace("\\+", "");
			}
			// After spaces are removed, "+254700" passes, while "0700-123" fails because of the
			// hyphen.
			if ( !recipientNumber.matches("^[0-9,\\+]+$") ) {
				errors+="Recipient Mobile Number should be digits only \n"; }    		
		}

		if (TextUtils.isEmpty(recipientCity)) { 
			errors+="Recipient City cannot be empty \n"; } 

		if (TextUtils.isEmpty(recipientCountry)) { 
			errors+="Recipient Country cannot be empty \n"; }
		else if (recipientCountry.equalsIgnoreCase(getString(R.string.SelectCountry))) {
			errors+="Recipient Country cannot be empty \n"; }

		if (TextUtils.isEmpty(recipientName)) { 
			errors+="Recipient Name cannot be empty \n"; }


		if (TextUtils.isEmpty(amount)) { 
			errors+="Transfer amount cannot be empty \n"; } 

		if (!TextUtils.isEmpty(errors)) {
			// Stored so that dialogs 0 and 1 can show the same text later.
			errorMessage = errors;
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_LONG);
			toast.show();
			return false; 
		}

		return true;
	} 

	/**
	 * Codes 0 and 1 show errorMessage under dialogTitle, and code 2 shows confirmMessage, so those
	 * fields must be set before calling. Codes 4, 5 and any other value show nothing.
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
			.callback(new AtmDialogCallback(Tanamoney_atmfragment.this))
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
			.callback(new AtmExitDialogCallback(Tanamoney_atmfragment.this))
			.show();
			break;
		}
		// This is the only dialog with fixed text. All three send actions raise it when
		// defaultCountry is "".
		case 3: {
			new MaterialDialog.Builder(getActivity())
			.contentColorRes(R.color.primarytext)
			.content("To use your Tana Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
			.positiveText("Go to Settings")
			.negativeText("Cancel")
			.titleColorRes(R.color.primarycolor)
			.title("Set Default Country")
			.callback(new AtmSettingsDialogCallback(Tanamoney_atmfragment.this))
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
			.callback(new AtmConfirmDialogCallback(Tanamoney_atmfragment.this))
			.show();
			break;
		}

		// Shown only when a caller passes 6; nothing in this class does.
		case 6: {

			new MaterialDialog.Builder(getActivity())
			.contentColorRes(R.color.primarytext)
			.content("Check your data connection or To use your Tana Account Credits please REGISTER your SENDER ID.\n To use Local Carrier please select 'Local Carrier' under SMS Route.\n\n You can register as many Sender IDs as you wish.")
			.positiveText("Register")
			.negativeText("Cancel")
			.titleColorRes(R.color.primarycolor)
			.title("Register Sender Id")
			.callback(new AtmWebViewDialogCallback(Tanamoney_atmfragment.this))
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
		// Keeps the check in the send methods current after the user returns from another screen.
		defaultCountry = sharedPref.getString("DefaultCountry","");
	}
}
