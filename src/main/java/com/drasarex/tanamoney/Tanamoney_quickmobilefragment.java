/*
 * Drives a transfer-to-mobile-wallet form with a recipient number, name and amount. A transfer, a
 * quote or a status preview each first requires a saved default country, then passes validateForm,
 * then shows a progress dialog and starts a thread paired with a handler built around this
 * fragment. A contact id or address from the launching intent can preload the recipient through a
 * task posted to the host activity's looper thread. The fields errorMessage, confirmMessage and
 * dialogTitle feed showDialog, and postJson performs the blocking HTTP POST that returns the
 * server's JSON reply or null.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Dialog;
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

public class Tanamoney_quickmobilefragment extends Fragment{
	AesEncryptor encryptor;
	String username;
	String password;
	JSONObject requestJson = new JSONObject();
	String errorMessage;
	String confirmMessage;
	private Dialog progressDialog = null;
	String dialogTitle;
	ArrayList<HashMap<String, String>> transferResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> chargeResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> routeItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Both values are taken from the intent extras with spaces removed. showAddressPrompt prefers
	 * contactId over extraAddress.
	 */
	String contactId;
	String extraAddress;
	/**
	 * Reloaded in onCreateView and onResume, so a country saved in settings applies on return.
	 * While it is empty, every request shows dialog 3 instead of running.
	 */
	String defaultCountry;
	EditText mobileField;
	EditText nameField;
	EditText amountField;
	String serviceId;
	/**
	 * Marks that the extras have been read once, so a later onCreateView on this instance keeps
	 * the values already loaded.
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
	 * Only the mobile number and amount are checked, so an empty recipient name passes. All
	 * failures are gathered into one text that is toasted and stored in errorMessage for dialogs 0
	 * and 1.
	 */
	public boolean validateForm() {
		boolean valid = true;
		String errortext = "";

		String mobile = mobileField.getText().toString();
		String amount = amountField.getText().toString();


		if (TextUtils.isEmpty(mobile)) {
			errortext = errortext + "Recipient Mobile Number cannot be empty \n";
			valid = false;
		} else {
			// Spaces are dropped first, so "+44 7700 900" is tested as "+447700900" and passes.
			// The pattern allows only digits, commas and plus signs, so "0770.900" fails.
			String mobile0 = mobile.replace(" ", "");
			if (mobile0.contains("+")) {
				mobile0 = mobile0
						.replace("\\+", "");
			}
			if (!mobile0.matches("^[0-9,\\+]+$")) {
				errortext = errortext + "Recipient Mobile Number should be digits only \n";
				valid = false;
			}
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
		 * Id 0 or 1 shows errorMessage with dialogTitle, each with its own callback. Id 2 asks to
		 * confirm confirmMessage, 3 sends the user toward settings for a default country, and 6
		 * offers sender id registration. Other ids do nothing.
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
	        	                .callback(new QuickMobileHelpCallback(this))
	        	                .show();

	        	                break;
		        case 0:
		        	  new MaterialDialog.Builder(getActivity()) 
		        	                .contentColorRes(R.color.primarytext)
		        	                .content(errorMessage)
		        	                .positiveText("Ok")
		        	                .titleColorRes(R.color.primarycolor)
		        	                .title(dialogTitle)
		        	                .callback(new QuickMobileDialogCallback(this))
		        	                .show();
		        	                break;
		        case 1:
		        	new MaterialDialog.Builder(getActivity()) 
                      .contentColorRes(R.color.primarytext)
                      .content(errorMessage)
                      .positiveText("Ok")
                      .titleColorRes(R.color.primarycolor)
                      .title(dialogTitle)
                      .callback(new QuickMobileFinishCallback(this))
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
			        .callback(new QuickMobileRetryCallback(this))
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
	                .callback(new QuickMobileSettingsCallback(this))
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


		// The layout root must be a LinearLayout or the cast throws. attachToRoot is false because
		// the framework attaches the returned view.
		v = (LinearLayout) inflater
						.inflate(R.layout.tana_moneyquickmobilenew, container,
						false);

		// set up the title of the dialog
		TextView dialogTitleView = (TextView) v
				.findViewById(R.id.dialog_title);
		dialogTitleView.setText("Transfer to Mobile Wallet");

		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		username = sharedPreferences.getString("username", "");
		password = sharedPreferences.getString("password", "");

		encryptor = new AesEncryptor();
		nameField = (EditText) v.findViewById(R.id.recipientname);
		mobileField = (EditText) v.findViewById(R.id.MultiAutoCompleteTextView1);
		amountField = (EditText) v.findViewById(R.id.amount);
		

		
		// A missing key gives null from getString, and the replace then throws into its own empty
		// catch, so each extra loads independently and a missing one stays null.
		final Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null && !extrasHandled) {
		try {
            extraAddress = extras.getString("address").replace(" ", "");

        } catch (Exception e) {
        }
        try {
            contactId = extras.getString("id").replace(" ", "");

        } catch (Exception e) {
        }
        extrasHandled = true;
		}
		// Runs after the extras are read, because it chooses between contactId and extraAddress.
		// It does not depend on defaultCountry, which is loaded just below.
		showAddressPrompt();	

		defaultCountry = sharedPreferences.getString("DefaultCountry", "");		
		
		// Watch for button clicks - need to find views first
		ImageView submitButton = (ImageView) v
				.findViewById(R.id.charge);
		submitButton.setOnClickListener(new QuickMobileSendClickListener(this));

		ImageView submitButton2 = (ImageView) v
				.findViewById(R.id.button2);
		submitButton2.setOnClickListener(new QuickMobileAltClickListener(this));

	    
	return v;}

	/**
	 * The form is read only once the country and validation checks pass. The handler receives the
	 * amount, mobile number and name, while the thread receives only the name and the handler.
	 */
	public void sendTransfer(){
		// we need to get default country before we can continue
		if(defaultCountry.equalsIgnoreCase("")){showDialog(3); return;}
		if (validateForm()) {

			final String transferAmount = amountField.getText().toString();
			final String mobile = mobileField.getText().toString();
			final String recip = nameField.getText().toString();


			// Not cancelable, so it remains until whoever holds the reference dismisses it. Only
			// the handler receives it.
			final MaterialDialog cmat = new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("communicating with server...")
					.progress(true, 0).cancelable(false).show();
			

				

					QuickMobileTransferHandler mHandler = new QuickMobileTransferHandler(
							Tanamoney_quickmobilefragment.this,
							cmat,
							transferAmount,
							mobile,
							recip);

					QuickMobileTransferThread mythread = new QuickMobileTransferThread(
							Tanamoney_quickmobilefragment.this,
							recip,
							mHandler);
					mythread.start();
		
			
		}
	}
	
	
	/**
	 * Hands only this fragment and the dialog onward; the form values stay in the fragment's
	 * fields for the thread and handler to read.
	 */
	public void requestQuote(){
    // we need to get default country before we can continue
    if(defaultCountry.equalsIgnoreCase("")){showDialog(3); return;}
    if (validateForm()) {
    final MaterialDialog cmat = new MaterialDialog.Builder(getActivity())
                      .contentColorRes(R.color.primarytext)
                      .content("communicating with server...")
                      .progress(true, 0).cancelable(false).show();

    QuickMobileChargeHandler mHandler = new QuickMobileChargeHandler(
                        Tanamoney_quickmobilefragment.this,
                        cmat);
    
    QuickMobileChargeThread mythread = new QuickMobileChargeThread(
                                Tanamoney_quickmobilefragment.this,
                                mHandler);
                                mythread.start();
			}
    }
	
	public void requestStatus(){
		// we need to get default country before we can continue
		serviceId = "";
		if(defaultCountry.equalsIgnoreCase("")){showDialog(3); return;}
		if (validateForm()) {
			final MaterialDialog cmat = new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("communicating with server...")
					.progress(true, 0).cancelable(false).show();
			
			// Pairs QuickMobileChargeResultHandler with QuickMobilePreviewThread, following the
			// same handler-and-thread pattern as the transfer and quote actions.
			QuickMobileChargeResultHandler mHandler = new QuickMobileChargeResultHandler(
					Tanamoney_quickmobilefragment.this,
					cmat);
			

			QuickMobilePreviewThread mythread = new QuickMobilePreviewThread(
					Tanamoney_quickmobilefragment.this,
					mHandler);
			mythread.start();
			
		}}
	
	// Loads the recipient from the intent extras, by contact id or else by address
    		public void showAddressPrompt() {
    // load by id
    	      if(!TextUtils.isEmpty(contactId)) {
    	      ((GeneralDialogFragmentActivity) getActivity()).looperThread.looperHandler
    	  	  .postAtFrontOfQueue(new QuickMobileLoadByIdTask(this));
    	      }
    	      else if(TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(extraAddress)) {
    	    	  ((GeneralDialogFragmentActivity) getActivity()).looperThread.looperHandler
    	    	  .postAtFrontOfQueue(new QuickMobileLoadByAddressTask(this));
    	      }
    	}
    
    	
	/**
	 * Makes a synchronous OkHttp call, so it must not run on the main thread. A fresh client with
	 * a 4 second connect timeout sends the JSON text as the single form field "message".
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

			// A 2xx status gives the parsed reply. A 404 skips the branch and returns null, and
			// any exception, including a body that is not a JSON object, is logged and also
			// returns null.
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				// Get the response string
				JSONObject jsonResult;
				String result = response.body().string();
				jsonResult = new JSONObject(result);
				return jsonResult;
			}
		}catch (Exception e) {
	    	  Log.e("log_tag","Error in http connection "+e.toString());
	    
	      }
		return null;
	}

}
