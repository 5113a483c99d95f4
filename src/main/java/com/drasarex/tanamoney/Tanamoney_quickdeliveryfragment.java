/*
 * Drives a cash-delivery form. It collects a recipient's mobile number, name, street, suburb,
 * city, country and amount, checks them, and starts a background thread for a transfer, a quote or
 * a status preview. Each of the three actions follows the same order: require a saved default
 * country, run validateForm, show a progress dialog, then start a thread paired with a handler
 * that holds this fragment. Recipient details can be preloaded from the launching intent's "id" or
 * "address" extra. The fields errorMessage, confirmMessage and dialogTitle supply the text that
 * showDialog displays, and postJson posts a JSON payload and returns the parsed reply or null.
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

public class Tanamoney_quickdeliveryfragment extends Fragment{
	AesEncryptor encryptor;
	String username;
	String password;
	JSONObject requestJson = new JSONObject();
	String errorMessage;
	String confirmMessage;
	String dialogTitle;
	ArrayList<HashMap<String, String>> transferResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> chargeResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> routeItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> senderIdItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> pendingItems = new ArrayList<HashMap<String, String>>();
	
	/**
	 * contactId and extraAddress hold the intent extras with all spaces stripped.
	 * showAddressPrompt loads by whichever is non-empty, trying the id first.
	 */
	String contactId;
	String extraAddress;
	/**
	 * Read in both onCreateView and onResume, so a country saved in settings takes effect on
	 * return. While it is empty, every transfer, quote or status request stops at dialog 3.
	 */
	String defaultCountry;
	
	
	EditText mobileField;
	EditText nameField;
	EditText suburbField; 
	EditText streetField;
	EditText amountField;
	EditText countryField;
	EditText cityField;
	/**
	 * requestStatus resets this to empty before anything else runs.
	 */
	String serviceId;
	String lastError;
	String lastMessage;
	/**
	 * Set after the first read of the intent extras, so a later onCreateView on the same instance
	 * does not read them again and overwrite the fields.
	 */
	private boolean extrasHandled = false;
	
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
	 * Runs every check instead of stopping at the first failure, adding one line per problem, so
	 * the toast lists them all at once. On failure the same text is kept in errorMessage, which
	 * dialogs 0 and 1 show. Returns true only when no check failed.
	 */
	public boolean validateForm() {
		boolean valid = true;
		String errortext = "";

		String recip = nameField.getText().toString();
		String mobile = mobileField.getText().toString();
		String suburb = suburbField.getText().toString();
		String street = streetField.getText().toString();
		String country = countryField.getText().toString();
		String city = cityField.getText().toString();
		String amount = amountField.getText().toString();

		if (TextUtils.isEmpty(mobile)) {
			errortext = errortext + "Recipient Mobile Number cannot be empty \n";
			valid = false;
		} else {
			// Spaces are removed before the pattern test. For example, "+27 82 555" becomes
			// "+2782555" and passes, because the pattern accepts digits, commas and plus signs,
			// while "082-555" fails on the dash.
			String mobile0 = mobile.replace(" ", "");
			if (mobile0.contains("+")) {
				mobile0 = mobile0
						.replace("\\+", "");
			}
			if (!mobile0.matches("^[0-9,\\+]+$")) {
				errortext = errortext + "Recipient Mobile Number should be digits only \n";
				valid = false;
			}}
		if (TextUtils.isEmpty(suburb)) {
			errortext = errortext + "Recipient Suburb cannot be empty \n";
			valid = false;
		}
		if (TextUtils.isEmpty(city)) {
			errortext = errortext + "Recipient City cannot be empty \n";
			valid = false;
		}
		// An empty country and the Select Country placeholder text, compared ignoring case, are
		// both rejected with the same message.
		if (TextUtils.isEmpty(country)) {
			errortext = errortext + "Recipient Country cannot be empty \n";
			valid = false;
			}else if(country.equalsIgnoreCase(getString(R.string.SelectCountry))){

				errortext = errortext + "Recipient Country cannot be empty \n";
				valid = false;

			
		}
		if (TextUtils.isEmpty(street)) {
			errortext = errortext + "Recipient Street cannot be empty \n";
			valid = false;
		}
		if (TextUtils.isEmpty(recip)) {
			errortext = errortext + "Recipient Name cannot be empty \n";
			valid = false;
		}
		if (TextUtils.isEmpty(amount)) {
			errortext = errortext + "Transfer amount cannot be empty \n";
			valid = false;
		}

		if (!valid) {
			Toast.makeText(getActivity().getApplicationContext(),
					errortext,
					Toast.LENGTH_LONG).show();
			errorMessage = errortext;
		}
		return valid;
	}

		/**
		 * Chooses a dialog by id. Ids 0 and 1 both show errorMessage under dialogTitle and differ
		 * only in their callback, 2 asks to confirm confirmMessage, 3 asks for a default country,
		 * and 6 offers sender id registration. Any other id shows nothing. Each callback object is
		 * built with this fragment.
		 */
		protected void showDialog(int id){
		 switch (id) {
	        case 6:
	        	  new MaterialDialog.Builder(getActivity()) 
	        	                .contentColorRes(R.color.primarytext)
	        	                .content("Check your data connection or To use your Tana Account Credits please REGISTER your SENDER ID.\n To use Local Carrier please select 'Local Carrier' under SMS Route.\n\n You can register as many Sender IDs as you wish.")
	        	                .positiveText("Register")
	        	                .negativeText("Cancel")
	        	                .titleColorRes(R.color.primarycolor)
	        	                .title("Register Sender Id")
	        	                .callback(new QuickDeliveryWebViewDialogCallback(this))
	        	                .show();

	        	                break;
		        case 0:
		        	  new MaterialDialog.Builder(getActivity()) 
		        	                .contentColorRes(R.color.primarytext)
		        	                .content(errorMessage)
		        	                .positiveText("Ok")
		        	                .titleColorRes(R.color.primarycolor)
		        	                .title(dialogTitle)
		        	                .callback(new QuickDeliveryEmptyCallback(this))
		        	                .show();
		        	                break;
		        case 1:
		        	new MaterialDialog.Builder(getActivity()) 
                      .contentColorRes(R.color.primarytext)
                      .content(errorMessage)
                      .positiveText("Ok")
                      .titleColorRes(R.color.primarycolor)
                      .title(dialogTitle)
                      .callback(new DeliveryFinishDialogCallback(this))
                      .show();
                      break;
		        case 2:
		    		new MaterialDialog.Builder(getActivity()) 
			        .contentColorRes(R.color.primarytext)
			        .content(confirmMessage)
			        .positiveText(R.string.tanamoney_transfer)
			        .negativeText("Cancel")
			        .titleColorRes(R.color.primarycolor)
			        .title(getActivity().getString(R.string.tanamoney_confirmtransfer))
			        .callback(new DeliveryRetryDialogCallback(this))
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
	                .callback(new QuickDeliverySettingsDialogCallback(this))
	                .show();
		        	break;
		        default:
		        	break;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		defaultCountry = sharedPreferences.getString("DefaultCountry", "");	 
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.setHasOptionsMenu(true);
		View v;
		if (container == null) {
			// Without a containing frame there is nothing to display, so no view is created.
			return null;
		}
		// The cast needs the layout's root to be a LinearLayout. attachToRoot is false because the
		// framework adds the returned view to the container itself.
		v = (LinearLayout) inflater
				.inflate(R.layout.tana_moneyquickdeliverynew, container,
				false);
		TextView dialogTitleView = (TextView) v
				.findViewById(R.id.dialog_title);
		dialogTitleView.setText("Cash Delivery");
		
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		
		// Missing credentials come back as empty strings, not null.
		username = sharedPreferences.getString("username", "");
		password = sharedPreferences.getString("password", "");
	
		encryptor = new AesEncryptor();

		mobileField = (EditText) v.findViewById(R.id.recipient);
		nameField = (EditText) v.findViewById(R.id.recipientname);
		suburbField = (EditText) v.findViewById(R.id.deliverysuburb);
		streetField = (EditText) v.findViewById(R.id.deliverystreet);
		amountField = (EditText) v.findViewById(R.id.amount);
		countryField = (EditText) v.findViewById(R.id.deliverycountry);
		cityField = (EditText) v.findViewById(R.id.deliverycity);
		
		// getString returns null for a missing key, so replace throws and the empty catch leaves
		// that field as it was. Because each key has its own try, a missing "address" does not
		// stop "id" from loading.
		final Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null && !extrasHandled) {
            try{
		    extraAddress = extras.getString("address").replace(" ", "");
            }catch(Exception e){}
        try{
            contactId = extras.getString("id").replace(" ", "");
        }catch (Exception e){}
            extrasHandled = true;

		}
		defaultCountry = sharedPreferences.getString("DefaultCountry", "");	
	
		// Watch for button clicks - need to find views first
		ImageView submitButton = (ImageView) v
				.findViewById(R.id.charge);
		submitButton.setOnClickListener(new FirstButtonClickListener(this));
		
		ImageView submitButton2 = (ImageView) v
				.findViewById(R.id.button2);
		submitButton2.setOnClickListener(new SecondButtonClickListener(this));
		// Must run after the extras are read, since it decides from contactId and extraAddress
		// what to load.
		showAddressPrompt(); 	
	    
	return v;}

	/**
	 * Reads the form only after the country and validation checks pass. The amount goes to the
	 * handler alone, while the thread gets the recipient and address values along with the
	 * handler.
	 */
	public void sendTransfer(){
		// we need to get default country before we can continue
		if(defaultCountry.equalsIgnoreCase("")){showDialog(3); return;}
		if (validateForm()) {
			String transferAmount = amountField.getText().toString();
			final String recip = nameField.getText().toString();
			final String mobile = mobileField.getText().toString();
			final String suburb = suburbField.getText().toString();
			final String street = streetField.getText().toString();
			final String country = countryField.getText().toString();
			final String city = cityField.getText().toString();
		
			
			// The dialog cannot be cancelled by the user, so it stays on screen until code holding
			// this reference dismisses it. Only the handler is given the reference.
			final MaterialDialog cmat = new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("communicating with server...")
					.progress(true, 0).cancelable(false).show();
			
			DeliveryTransferHandler mHandler = new DeliveryTransferHandler(
					Tanamoney_quickdeliveryfragment.this,
					cmat,
					transferAmount,
					mobile,
					recip,
					country,
					city,
					suburb,
					street);
			
			CashDeliveryRequestThread mythread = new CashDeliveryRequestThread(
					Tanamoney_quickdeliveryfragment.this,
					mobile,
					recip,
					country,
					city,
					suburb,
					street,
					mHandler);
			mythread.start();
			
		}}
	
	
	/**
	 * Passes no field values to the thread or handler, only this fragment, whose package-visible
	 * fields give access to the form.
	 */
	public void requestQuote(){
		// we need to get default country before we can continue
		if(defaultCountry.equalsIgnoreCase("")){showDialog(3); return;}
		if (validateForm()) {
			final MaterialDialog cmat = new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("communicating with server...")
					.progress(true, 0).cancelable(false).show();
			
			DeliveryChargeHandler mHandler = new DeliveryChargeHandler(
					Tanamoney_quickdeliveryfragment.this,
					cmat);
			
			DeliveryChargeThread mythread = new DeliveryChargeThread(
					Tanamoney_quickdeliveryfragment.this,
					mHandler);
			mythread.start();
			
		}}
	
	public void requestStatus(){
		// we need to get default country before we can continue
		serviceId = "";
		if(defaultCountry.equalsIgnoreCase("")){showDialog(3); return;}
		if (validateForm()) {
			final MaterialDialog cmat = new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("communicating with server...")
					.progress(true, 0).cancelable(false).show();
			
			DeliveryPreviewHandler mHandler = new DeliveryPreviewHandler(
					Tanamoney_quickdeliveryfragment.this,
					cmat);
			
			DeliveryPreviewThread mythread = new DeliveryPreviewThread(
					Tanamoney_quickdeliveryfragment.this,
					mHandler);
			mythread.start();
			
		}}

	// Loads the recipient from the intent extras, by contact id or else by address
		public void showAddressPrompt() {
// load by id
	      if(!TextUtils.isEmpty(contactId)) {
	      ((GeneralDialogFragmentActivity) getActivity()).looperThread.looperHandler
	  	  .postAtFrontOfQueue(new DeliveryLoadByIdRunnable(this));
	      }
	      else if(TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(extraAddress)) {
	    	  ((GeneralDialogFragmentActivity) getActivity()).looperThread.looperHandler
	    	  .postAtFrontOfQueue(new DeliveryLoadByAddressRunnable(this));
	      }
	}
	   	
	/**
	 * Blocks on a synchronous OkHttp call, so it has to run off the main thread. Each call creates
	 * a new client with a 4 second connect timeout, and the JSON text is sent as the single form
	 * field "message". A 2xx status returns the parsed reply. Any other status, a network error, a
	 * timeout or a body that is not a JSON object returns null, so callers have to check for null.
	 */
	public JSONObject postJson(String urlText, JSONObject json) {
		 
	      // json is the JSONObject holding the data to be sent
	      // urlText is the URL the data is posted to

		try {
				OkHttpClient client = new OkHttpClient();
				client.setConnectTimeout(4, TimeUnit.SECONDS);
	
				// Build the POST request with json object as a parameter
				RequestBody formBody = new FormEncodingBuilder()
				.add("message", json.toString())
				.build();
	
				Request request = new Request.Builder()
				.url(urlText)
				.header("Content-type", "application/json; charset=iso-8859-1")
				.post(formBody)
				.build();
	
				Response response = client.newCall(request).execute();
				if (response.isSuccessful()) {
		      // Get the response string
				JSONObject jsonResult;
				// The whole body is read as one string before parsing. A reply such as "[]" makes
				// the JSONObject constructor throw, which ends in the catch and returns null.
				String result = response.body().string();
				jsonResult = new JSONObject(result);
				return jsonResult;
				}
	      }catch(Exception e){
	    	  Log.e("log_tag","Error in http connection "+e.toString());
	      }
	      return null;
	   }

}
