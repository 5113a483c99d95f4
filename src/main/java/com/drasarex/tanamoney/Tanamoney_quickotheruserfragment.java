/*
 * Screen for sending money to another Tana user, identified by user name or phone number. Building
 * the view reads the saved credentials and the default country from shared preferences, takes a
 * recipient from the launching intent, and wires two image buttons to listeners. Each action first
 * requires a default country and valid input, then shows a progress dialog that cannot be
 * cancelled and starts a worker thread paired with a result handler; results come back through
 * showDialog. Fields such as requestPayload, transferResults, chargeResults, errorMessage,
 * dialogTitle and serviceId carry data between the fragment, its threads and its handlers.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Dialog;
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

public class Tanamoney_quickotheruserfragment extends Fragment {
	/**
	 * Set once the intent extras have been read, so they are read at most once per fragment
	 * instance even when onCreateView runs again.
	 */
	private boolean extrasHandled = false;

	AesEncryptor encryptor;
	EditText amountField;
	EditText usernameField;
	JSONObject requestPayload= new JSONObject();
	ArrayList<HashMap<String,String>> transferResults=new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> chargeResults=new ArrayList<HashMap<String,String>>();
	/**
	 * Both come from the intent extras; loadPrefilledRecipient prefers recipientId and uses
	 * recipientAddress only when there is no id.
	 */
	String recipientAddress, recipientId;
	String savedUsername,savedPassword,confirmMessage;
	private Dialog dialog =null;
	String defaultCountry;
	/**
	 * errorMessage is the body of dialogs 0 and 1; validateInput also writes its combined error
	 * text here.
	 */
	String dialogTitle,errorMessage,serviceId;
	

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
	 * Checks both fields and collects every error instead of stopping at the first one, so an
	 * empty recipient and an empty amount produce one toast with two lines. Returns true only when
	 * both fields have text.
	 */
	public boolean validateInput() {
		String errormessage = "";

		if (TextUtils.isEmpty(usernameField.getText().toString())) {
			errormessage += "Recipient Username cannot be empty \n";
		}
		if (TextUtils.isEmpty(amountField.getText().toString())) {
			errormessage += "Transfer amount cannot be empty \n";
		}
		if (!TextUtils.isEmpty(errormessage)) {
			Context context = getActivity().getApplicationContext();
			int duration = Toast.LENGTH_LONG;

			// The assignment inside the call also stores the toast text in errorMessage, so a
			// later dialog 0 or 1 would show it.
			Toast toast = Toast.makeText(context, errorMessage = errormessage,
					duration);
			toast.show();
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Shows one of five dialogs, chosen by id; any id other than 0, 1, 2, 3 or 6 shows nothing.
	 * Dialogs 0 and 1 both show errorMessage under dialogTitle and differ only in their callback.
	 * Dialog 2 asks the user to confirm confirmMessage, dialog 3 points to settings and dialog 6
	 * offers sender ID registration.
	 */
	protected void showDialog(int id) {

		switch (id) {
			case 0:
				new MaterialDialog.Builder(getActivity())
						.contentColorRes(R.color.primarytext)
						.content(errorMessage).positiveText("Ok")
						.titleColorRes(R.color.primarycolor).title(dialogTitle).callback(new OtherUserDialogCallback(this)).show();
				break;
			case 1:
				new MaterialDialog.Builder(getActivity())
						.contentColorRes(R.color.primarytext)
						.content(errorMessage).positiveText("Ok")
						.titleColorRes(R.color.primarycolor).title(dialogTitle).callback(new QuickOtherUserFinishDialogCallback(this)).show();

				break;
			case 2:
				new MaterialDialog.Builder(getActivity())
						.contentColorRes(R.color.primarytext)
						.content(confirmMessage).positiveText(R.string.tanamoney_transfer).negativeText("Cancel")
						.titleColorRes(R.color.primarycolor).title(getActivity().getString(R.string.tanamoney_confirmtransfer)).callback(new QuickOtherUserRetryDialogCallback(this)).show();

				break;

			case 3:
				new MaterialDialog.Builder(getActivity())
						.contentColorRes(R.color.primarytext)
						.content("To use your Tana Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
						.positiveText("Go to Settings").negativeText("Cancel")
						.titleColorRes(R.color.primarycolor).title("Set Default Country").callback(new QuickOtherUserSettingsDialogCallback(this)).show();
				break;
			case 6:
				new MaterialDialog.Builder(getActivity())
						.contentColorRes(R.color.primarytext)
						.content("Check your data connection or To use your Tana Account Credits please REGISTER your SENDER ID.\n To use Local Carrier please select 'Local Carrier' under SMS Route.\n\n You can register as many Sender IDs as you wish.")
						.positiveText("Register").negativeText("Cancel")
						.titleColorRes(R.color.primarycolor).title("Register Sender Id").callback(new HttpViewDialogCallback(this)).show();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Reloaded on every resume, so a country chosen while the fragment was in the background
		// is seen by the next action's empty-country check.
		defaultCountry = myPrefs.getString("DefaultCountry", "");

	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onActivityCreated(b);
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		// With no parent container, no view is built, and none of the fields set below (encryptor,
		// input fields, credentials) get values.
		if (container == null) {

			return null;
		}

		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.tana_moneyquicktana2tananew, container, false);
        TextView title = (TextView) layout
                .findViewById(R.id.dialog_title);
        title.setText("Transfer to Tana User");
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Missing keys fall back to empty strings rather than null.
		savedUsername = myPrefs.getString("username", "");
		savedPassword = myPrefs.getString("password", "");

		 encryptor = new AesEncryptor();
		 amountField = (EditText) layout.findViewById(R.id.amount);
		 usernameField = (EditText) layout.findViewById(R.id.username);

		Bundle extras = getActivity().getIntent().getExtras();
		if(extras!=null&&!extrasHandled ){
            try {
                // Bundle.getString returns null for a missing key; replace then throws, and the
                // catch leaves recipientAddress unset. recipientId below is handled the same way.
                recipientAddress = extras.getString("address").replace(" ", "");
            }catch (Exception ex){

            }
            try {
                recipientId = extras.getString("id").replace(" ", "");
            }catch (Exception ex){

            }
			extrasHandled = true;
		}

		// Called after the extras are read because it chooses its lookup from recipientId and
		// recipientAddress.
		loadPrefilledRecipient();
		SharedPreferences myPrefs2 = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		defaultCountry = myPrefs2.getString("DefaultCountry", "");
		
		
		ImageView buttom = (ImageView) layout.findViewById(R.id.charge);
		// The charge image runs ConfirmClickListener and button2 runs ActionClickListener; which
		// of the fragment's actions each one starts is decided inside those listeners.
		buttom.setOnClickListener(new ConfirmClickListener(this));
		ImageView sendContact = (ImageView) layout
				.findViewById(R.id.button2);
		sendContact.setOnClickListener(new ActionClickListener(this));

		return layout;
	}
	
	/**
	 * Starts the transfer when a default country is set and validation passes. Without a country
	 * it shows dialog 3; on invalid input it shows only the validation toast.
	 */
	public void startTransfer() {
		if (!defaultCountry.equalsIgnoreCase("")) {
			if (validateInput()) {
                String amount = "";
                String recipientName = "";

                amount = amountField.getText().toString();
                recipientName = usernameField.getText().toString();

                // numeric recipients get the default country prefix instead of a leading 0
                if (recipientName.matches("^[0-9,\\+]+$")){
                        String countrycode = defaultCountry;
                        // With default country "254", "0712345678" becomes "254712345678" and
                        // "00441234" becomes "441234", while "+44123" stays as typed. A name
                        // containing letters skips this block entirely.
                        if (recipientName.startsWith("0")) {
                            if (recipientName.startsWith("00")) {
                                recipientName = recipientName.replaceFirst("00", "");
                            } else {
                                recipientName = recipientName.replaceFirst("0", countrycode);
                            }
                        }
                    }

				// Built as not cancellable, so the user cannot dismiss it while the request is
				// running.
				MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
						.contentColorRes(R.color.primarytext).content("communicating with server...").progress(true,0)
						.cancelable(false).show();

				// The handler receives the amount and the normalised recipient; the thread is
				// given only the fragment and the handler.
				QuickOtherUserTransferResultHandler resulthandler=new QuickOtherUserTransferResultHandler(this,progressDialog,amount,recipientName);
				OtherUserTransferThread thread = new OtherUserTransferThread(this, resulthandler);
				thread.start();

			}
		} else {
			showDialog(3);
		}

	}

	/**
	 * Uses the same country and input checks as startTransfer, but pairs OtherUserLookupHandler
	 * with QuickOtherUserChargeThread.
	 */
	public void checkAccountCredits() {

		if (!defaultCountry.equalsIgnoreCase("")) {
			if (validateInput()) {

				MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
						.contentColorRes(R.color.primarytext).content("communicating with server...").progress(true,0)
						.cancelable(false).show();
				OtherUserLookupHandler resulthandler=new OtherUserLookupHandler(this,progressDialog);
				QuickOtherUserChargeThread thread = new QuickOtherUserChargeThread(this, resulthandler);
				thread.start();

			}
		} else {
			showDialog(3);
		}
	}


	/**
	 * serviceId is cleared before the checks, so even an attempt that is rejected drops the id
	 * from an earlier preview.
	 */
	public void verifyRecipient() {

		serviceId = "";
		if (!defaultCountry.equalsIgnoreCase("")) {
			if (validateInput()) {

				MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
						.contentColorRes(R.color.primarytext).content("communicating with server...").progress(true,0)
						.cancelable(false).show();
				QuickOtherUserPreviewHandler resulthandler=new QuickOtherUserPreviewHandler(this,progressDialog);
				QuickOtherUserPreviewThread thread = new QuickOtherUserPreviewThread(this, resulthandler);
				thread.start();
			}
		} else {
			showDialog(3);
		}
	}

	public void loadPrefilledRecipient() {

		// An id takes priority over an address. The lookup runnable is posted at the front of the
		// host activity's handler queue, and the cast requires the host to be a
		// GeneralDialogFragmentActivity.
		if (!TextUtils.isEmpty(recipientId)) {
            ((GeneralDialogFragmentActivity)getActivity()).handler.postAtFrontOfQueue(new OtherUserIdLoadRunnable(this));

		} else if (TextUtils.isEmpty(recipientId) && !TextUtils.isEmpty(recipientAddress)) {
            ((GeneralDialogFragmentActivity)getActivity()).handler.postAtFrontOfQueue(new OtherUserAddressLoadRunnable(this));

		}
	}

	/**
	 * Sends the JSON text as a single form field named "message" and parses the reply body as one
	 * JSON object. Returns null on a non-2xx status, a connect timeout, a network error or a body
	 * that is not a JSON object, so callers must handle null. execute blocks until the reply
	 * arrives, and Android rejects network calls on the main thread, so call this from a worker
	 * thread.
	 */
	public JSONObject postJson(String url, JSONObject json) {

		// http post
		try {
			OkHttpClient client = new OkHttpClient();
			// Only the connect phase is limited to 4 seconds; reads and writes keep the client's
			// default timeouts.
			client.setConnectTimeout(4, TimeUnit.SECONDS);
			RequestBody body = new FormEncodingBuilder()
					.add("message", json.toString())
					.build();
			Request request = new Request.Builder()
					.url(url)
					.header("Content-type", "application/json; charset=iso-8859-1")
					.post(body)
					.build();

			Response response = client.newCall(request).execute();

			if (response.isSuccessful()) {

				String result = response.body().string();

                return new JSONObject(result);
			}	
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

        // Reached only when the response was not successful or an exception was logged above.
        return null;

	}

}
