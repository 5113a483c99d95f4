/*
 * Runs the money-transfer form for a recipient entered as a username in a plain text field, with
 * no contact suggestions. sendTransfer, requestCharges and sendCreditTransfer each check for a
 * default country (otherwise showing the settings prompt), then validateInput, then show a
 * non-cancelable progress dialog and start a worker thread with a handler that owns that dialog.
 * sendTransfer also rewrites a numeric recipient that starts with 0 into international form.
 * showDialog reads its text from the errorMessage, dialogTitle and confirmMessage fields when it
 * is called.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

public class Tanamoney_otheruserfragment extends Fragment {

	AesEncryptor encryptor;
	EditText recipientInput, amountInput;
	/**
	 * errorMessage, dialogTitle and confirmMessage feed showDialog; defaultCountry is reloaded in
	 * onResume and is required by every action.
	 */
	String username, password, errorMessage, dialogTitle, confirmMessage, serviceId,defaultCountry;
	JSONObject requestJson = new JSONObject();
	ArrayList<HashMap<String, String>> chargeResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> transferResults = new ArrayList<HashMap<String, String>>();
	/**
	 * Keeps the intent extras from being read more than once for this fragment instance.
	 */
	private boolean extrasLoaded=false;
	String contactAddress,extraId;
	private Dialog progressDialog = null;
		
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
		 * Validate that all the input we need have been entered
		 * 
		 * @return true if there no problems
		 */
		public boolean validateInput() {

			// Put up any quick error message and return
			String userField = recipientInput.getText().toString();
			String amtField = amountInput.getText().toString();
			// Both problems can be reported in one toast, because each check appends to the same
			// string.
			String errorMessage = "";

			if (TextUtils.isEmpty(userField)) {

				errorMessage += "Recipient Username cannot be empty \n";
			}

			if (TextUtils.isEmpty(amtField)) {
				errorMessage += "Transfer amount cannot be empty \n";
			}

			if (!TextUtils.isEmpty(errorMessage)) {

				Context context = getActivity().getApplicationContext();
				// Stored so a following showDialog(0) or showDialog(1) shows the same text as the
				// toast.
				this.errorMessage = errorMessage;
				CharSequence text = this.errorMessage;
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();

				return false;
			}

			return true;
		}

		/**
		 * Show the dialog for the given id
		 * 
		 * @param id
		 *            : 0 and 1 show the message dialogs, 2 the transfer
		 *            confirmation, 3 the default country prompt and 6 the
		 *            sender id registration prompt
		 */
		protected void showDialog(int id) {

			// Only ids 0, 1, 2, 3 and 6 build a dialog; any other id is ignored.
			switch (id) {
			case 0: {
				MaterialDialog.Builder errorDialog = new MaterialDialog.Builder(getActivity());
				errorDialog.contentColorRes(R.color.primarytext);
				errorDialog.content(errorMessage);
				errorDialog.positiveText("Ok");
				errorDialog.titleColorRes(R.color.primarycolor);
				errorDialog.title(dialogTitle);
				errorDialog.callback(new NoOpDialogCallback(this));
				errorDialog.show();
				break;
			}
			case 1: {
				MaterialDialog.Builder resultDialog = new MaterialDialog.Builder(getActivity());
				resultDialog.contentColorRes(R.color.primarytext);
				resultDialog.content(errorMessage);
				resultDialog.positiveText("Ok");
				resultDialog.titleColorRes(R.color.primarycolor);
				resultDialog.title(dialogTitle);
				// The result dialog's callback differs from the error dialog's, so id 1 is the one
				// to use after a completed request.
				resultDialog.callback(new OtherUserFinishDialogCallback(this));
				resultDialog.show();
				break;
			}
			case 2: {
				MaterialDialog.Builder confirmDialog = new MaterialDialog.Builder(getActivity());
				confirmDialog.contentColorRes(R.color.primarytext);
				confirmDialog.content(confirmMessage);
				confirmDialog.positiveText(R.string.tanamoney_transfer);
				confirmDialog.negativeText("Cancel");
				confirmDialog.titleColorRes(R.color.primarycolor);
				confirmDialog.title(getActivity().getString(R.string.tanamoney_confirmtransfer));
				confirmDialog.callback(new OtherUserRetryDialogCallback(this));
				confirmDialog.show();
				break;
			}
			case 3: {
				MaterialDialog.Builder countryDialog = new MaterialDialog.Builder(getActivity());
				countryDialog.contentColorRes(R.color.primarytext);
				countryDialog.content("To use your Velmora Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.");
				countryDialog.positiveText("Go to Settings");
				countryDialog.negativeText("Cancel");
				countryDialog.titleColorRes(R.color.primarycolor);
				countryDialog.title("Set Default Country");
				// Reached when defaultCountry is empty; the callback handles leaving for settings.
				countryDialog.callback(new OtherUserSettingsDialogCallback(this));
				countryDialog.show();
				break;
			}
			case 6: {
				MaterialDialog.Builder senderDialog = new MaterialDialog.Builder(getActivity());
				senderDialog.contentColorRes(R.color.primarytext);
				senderDialog.content("Check your data connection or To use your Velmora Account Credits please REGISTER your SENDER ID.\n To use Local Carrier please select 'Local Carrier' under SMS Route.\n\n You can register as many Sender IDs as you wish.");
				senderDialog.positiveText("Register");
				senderDialog.negativeText("Cancel");
				senderDialog.titleColorRes(R.color.primarycolor);
				senderDialog.title("Register Sender Id");
				senderDialog.callback(new OtherUserWebViewDialogCallback(this));
				senderDialog.show();
				break;
			}
			default:
				break;
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			// Refreshed on resume so a country chosen in settings is used by the next action.
			defaultCountry = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("DefaultCountry", "");
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			setHasOptionsMenu(true);
  
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			setHasOptionsMenu(true);

			// Inflate the layout for this fragment
			
			final LinearLayout rootView;

			// Returns no view when there is no parent; the extras, text fields and listeners are
			// then never set up.
			if (container == null) {

				// No container to attach to, so there is no view
				return null;
			}

			rootView= (LinearLayout) inflater.inflate(
					R.layout.tana_moneytana2tananew, container, false);
			
			/***
			 * Set the header titles
			 */
			
			TextView dialogTitle = (TextView)rootView.findViewById(R.id.dialog_title);
			
			dialogTitle.setText("Transfer to Velmora User");
			
			// Initialize text fields
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			username = sharedPref.getString("username", "");
			password = sharedPref.getString("password", "");
			encryptor = new AesEncryptor();
			
			amountInput = (EditText) rootView.findViewById(R.id.amount);
			recipientInput = (EditText) rootView.findViewById(R.id.username);

			// Get Params from Intent
			Bundle extras = getActivity().getIntent().getExtras();

			// A missing extra makes replace throw on null; the empty catch leaves that field
			// unchanged and the other extra is still read.
			if (extras != null && !extrasLoaded) {

				try {
					contactAddress = extras.getString("address").replace(" ", "");
				} catch (Exception e) {
				}

				try {
					extraId = extras.getString("id").replace(" ", "");
				} catch (Exception e) {
				}

				extrasLoaded = true;

			}
			
			// Must follow the extras block, because it only acts when contactAddress is non-empty.
			autoFillRecipient();
			
            //Get the default country
			
			defaultCountry = sharedPref.getString("DefaultCountry","");
						
			/*********************************
			 * Set the button listeners
			 ***********************************/
						
			
		
			ImageView transfer = (ImageView) rootView.findViewById(R.id.charge);
			// The transfer button and the second button get separate listener classes that hold
			// this fragment.
			transfer.setOnClickListener(new OtherUserFirstClickListener(this));
			
			ImageView reset = (ImageView) rootView.findViewById(R.id.button2);
			reset.setOnClickListener(new OtherUserSecondClickListener(this));
				
			return rootView;
		}

		public void sendTransfer() {
			// Make go call and pass on the info. It will have to recheck the
			// inputs
			// and if everything is kosher then it will go ahead and send
			
		if(!defaultCountry.equalsIgnoreCase("")){		
						
			if (validateInput()) {
				
				String amount = amountInput.getText().toString();
				String targetNumber = recipientInput.getText().toString();
				
				// Only recipients made of digits, commas and plus signs are rewritten; usernames
				// with letters are sent as typed.
				if (targetNumber.matches("^[0-9,\\+]+$")) {

					String shortagent = defaultCountry;

					// A leading "00" is dropped and a single leading 0 becomes the default country
					// code, e.g. with code "44", "0712" becomes "44712" and "00447" becomes "447".
					if (targetNumber.startsWith("0")) {
						if (targetNumber.startsWith("00")) {

							targetNumber = targetNumber.replaceFirst("00", "");
						} else {
							targetNumber = targetNumber.replaceFirst("0",shortagent);
						}
					}

				}
				
				MaterialDialog.Builder buildDialog = new MaterialDialog.Builder(getActivity());
				buildDialog.contentColorRes(R.color.primarytext);
				buildDialog.content("communicating with server...");
				buildDialog.progress(true, 0);
				buildDialog.cancelable(false);
				
				// Not cancelable, so the user waits for the handler, which is given the dialog, to
				// close it.
				MaterialDialog dialog  = buildDialog.show();
				
				// The handler receives the amount and the rewritten recipient, not the raw field
				// text.
				OtherUserTransferResultHandler transferResultHandler = new OtherUserTransferResultHandler(this,dialog,amount,targetNumber);
				
				new OtherUserTransferRequestThread(this,transferResultHandler).start();
				
			}
		} else {
			
			showDialog(3);
		}
	}

		/**
		 * Same country and input gates as sendTransfer, but it starts the charge request without
		 * reading the form values here.
		 */
		public void requestCharges() {
			// Make go call and pass on the info. It will have to recheck the
			// inputs
			// and if everything is kosher then it will go ahead and send
			
			if(!defaultCountry.equalsIgnoreCase("")){
											
			if (validateInput()) {
				
				MaterialDialog.Builder buildDialog = new MaterialDialog.Builder(getActivity());
				buildDialog.contentColorRes(R.color.primarytext);
				buildDialog.content("communicating with server...");
				buildDialog.progress(true, 0);
				buildDialog.cancelable(false);
				
				MaterialDialog dialog  = buildDialog.show();
				
				OtherUserChargeHandler transferResultHandler = new OtherUserChargeHandler(this,dialog);
				
				new OtherUserChargeThread(this,transferResultHandler).start();
			}
			
			} else {
				
				showDialog(3);
			}
			
           }
		
		
		public void sendCreditTransfer() {
			
			// Cleared before the gates, so a blocked attempt still discards any earlier service
			// id.
			serviceId="";
			
			if(!defaultCountry.equalsIgnoreCase("")){
			
			if (validateInput()) {
				
				MaterialDialog.Builder buildDialog = new MaterialDialog.Builder(getActivity());
				buildDialog.contentColorRes(R.color.primarytext);
				buildDialog.content("communicating with server...");
				buildDialog.progress(true, 0);
				buildDialog.cancelable(false);
				
				MaterialDialog dialog  = buildDialog.show();
				
				OtherUserPreviewHandler transferPreviewHandler = new OtherUserPreviewHandler(this,dialog);
				
				new OtherUserPreviewThread(this,transferPreviewHandler).start();
				
			}
			} else {
				
				showDialog(3);
			}
		
	       }
		
		/**
		 * The hosting activity must be a GeneralDialogFragmentActivity, because its handler field
		 * is used to post the lookup at the front of the queue.
		 */
		public void autoFillRecipient(){
		     //runs on a separate thread
		    if(!TextUtils.isEmpty(contactAddress)){
		    	
		    	Handler handler = ((GeneralDialogFragmentActivity)getActivity()).handler;
		    	handler.postAtFrontOfQueue(new OtherUserAddressLoader(this));
		     } 
		}
		
		
		/**
		 * Blocking call that must run off the main thread; it returns parsed JSON for a 2xx reply
		 * and null for any other status or failure.
		 */
		public JSONObject postJson(String uri,JSONObject jobj){
			
			try {
				
				OkHttpClient client = new OkHttpClient();
				// Only the connection attempt is bounded to four seconds; reading the reply uses
				// the client default.
				client.setConnectTimeout(4L, TimeUnit.SECONDS);
				
				// The JSON text travels as the form field "message".
				RequestBody body = new FormEncodingBuilder()                   
	                    .add("message", jobj.toString())
	                    .build();

				Request request = new Request.Builder()
				    .url(uri)
				    .header("Content-type", "application/json; charset=iso-8859-1")
				    .post(body)
				    .build();

				Response response = client.newCall(request).execute();
			    
			    if (response.isSuccessful()) {
			        
			    	String json = response.body().string();

					return new JSONObject(json);
			    }
		      
			} catch (Exception e) {

				// Failures are logged rather than thrown, so callers only see a null result.
				Log.e("log_tag", "Error in http connection "+e.toString());
			   
			}
			
			return null;
		}
}
