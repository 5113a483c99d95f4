/*
 * Hosts the form for sending money to mobile numbers. The recipient field suggests phone contacts
 * from a LoaderManager cursor and, as the user types, from runQuery's T9-style GLOB search.
 * sendTransfer, requestCharges and resetForm share one gate order: a non-empty default country
 * (otherwise the settings prompt), then validateInput, then a non-cancelable progress dialog
 * handed to a result handler while a worker thread runs the request. showDialog reads its text
 * from the errorMessage, dialogTitle and confirmMessage fields, so these must be set before it is
 * called. postJson is the blocking HTTP helper the worker threads can use.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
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
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.tokenautocomplete.ContactLookupAdapter;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;
import com.tokenautocomplete.TokenCompleteTextView.TokenClickStyle;
import org.caldador.dialer2.ContactsProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as both the loader callback for the initial contact list and the filter provider that the
 * suggestion adapter calls on each text change.
 */
public class Tanamoney_mobilefragment extends Fragment implements LoaderCallbacks<Cursor>, FilterQueryProvider {

	/**
	 * The latest cursor from runQuery, kept so the activity can stop managing it before the next
	 * query replaces it.
	 */
	private Cursor contactCursor;
	private ContactLookupAdapter suggestionAdapter;
	/**
	 * Avatar loader shared with suggestionAdapter; it is created in onActivityCreated and shut
	 * down in onDestroy.
	 */
	private AvatarLoader imageAdapter;
	ContactsCompletionView recipientView;
	AesEncryptor encryptor;
	EditText recipientNameInput, amountInput;
	/**
	 * errorMessage, dialogTitle and confirmMessage supply the text of the dialogs in showDialog;
	 * defaultCountry gates every server action and is re-read on each resume.
	 */
	String username, password, errorMessage, dialogTitle, confirmMessage, serviceId,defaultCountry;
	JSONObject requestJson = new JSONObject();
	ArrayList<HashMap<String, String>> transferResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> chargeResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set once the intent extras have been read, so a later onCreateView on the same instance does
	 * not read them again.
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

	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 // Stops the avatar loader's work once the fragment is gone, so it does not outlive the
		 // views it fills.
		 imageAdapter.quit();
	 }
	
	    /**
		 * Validate that all the input we need have been entered
		 * 
		 * @return true if there no problems
		 */
		public boolean validateInput() {

			// Put up any quick error message and return
			String userField = getPhoneNumber();
			// Errors are collected in one string, so the user sees every problem in a single toast
			// rather than one at a time.
			String amtField = amountInput.getText().toString();
			String errorMessage = "";

			if (TextUtils.isEmpty(userField)) {

				errorMessage += "Recipient Mobile Number cannot be empty \n";
			} else {
				
				// Spaces are removed so that numbers formatted as "0712 345" pass the character
				// check below.
				userField = userField.replace(" ", "");
				
				if(userField.contains("+")){
					
					userField= userField.replace("\\+", "");
				}
				
				// Accepts only digits, commas and plus signs; commas must be allowed because
				// getPhoneNumber joins several recipients with commas, e.g. "0712345,0799".
				if (!userField.matches("^[0-9,\\+]+$")) {

					errorMessage += "Recipient Mobile Number should be digits only \n";

				}

			}

			if (TextUtils.isEmpty(amtField)) {
				errorMessage += "Transfer amount cannot be empty \n";
			}

			// On failure the message is also copied into the field so that a later showDialog(0)
			// or showDialog(1) can show the same text.
			if (!TextUtils.isEmpty(errorMessage)) {

				Context context = getActivity().getApplicationContext();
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

			// Each case builds a fresh dialog from the current field values; ids 4 and 5, and any
			// other unlisted id, show nothing.
			switch (id) {
			case 0: {
				MaterialDialog.Builder errorDialog = new MaterialDialog.Builder(getActivity());
				errorDialog.contentColorRes(R.color.primarytext);
				errorDialog.content(errorMessage);
				errorDialog.positiveText("Ok");
				errorDialog.titleColorRes(R.color.primarycolor);
				errorDialog.title(dialogTitle);
				errorDialog.callback(new MobileDialogCallback(this));
				errorDialog.show();
				break;
			}
			case 1: {
				MaterialDialog.Builder resultDialog = new MaterialDialog.Builder(getActivity());
				resultDialog.contentColorRes(R.color.primarytext);
				// The result dialog reuses errorMessage as its body, so the caller sets that field
				// to the server's message before calling with id 1.
				resultDialog.content(errorMessage);
				resultDialog.positiveText("Ok");
				resultDialog.titleColorRes(R.color.primarycolor);
				resultDialog.title(dialogTitle);
				resultDialog.callback(new CloseActivityCallback(this));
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
				// The confirm dialog's callback decides what happens when the user accepts or
				// cancels the transfer.
				confirmDialog.callback(new MobileRetryDialogCallback(this));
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
				// Shown whenever an action finds defaultCountry empty; the callback is what takes
				// the user to the settings screen.
				countryDialog.callback(new OpenSettingsCallback(this));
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
				senderDialog.callback(new OpenHttpViewCallback(this));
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
			// Re-read on every resume so that a country saved while the fragment was paused is
			// seen by the next action without rebuilding the view.
			defaultCountry = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("DefaultCountry", "");
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// recipientView was assigned in onCreateView, which runs before this method.
			setHasOptionsMenu(true);
			// Must exist before the adapter is built below, because the adapter receives it in its
			// constructor.
			imageAdapter = new AvatarLoader(getActivity(), getResources().getDrawable(R.drawable.picture_blank_square));

		      suggestionAdapter = new ContactLookupAdapter(getActivity(), null,
		        imageAdapter, R.layout.contact_item, new String[] {
		          Contacts.DISPLAY_NAME_PRIMARY }, new int[] { R.id.ContactName });
		      
		      // Routes filtering through runQuery in this class, so typed text becomes a contacts
		      // query instead of the adapter's default filter.
		      suggestionAdapter.setFilterQueryProvider(this);
		            
		        // Set the dataadapter to the autoCompleteTextview
		      recipientView.setThreshold(4);
		      // With duplicates off and delete-on-click tokens, each contact appears at most once
		      // and a tap removes it.
		      recipientView.allowDuplicates(false);
		      recipientView.setTokenClickStyle(TokenClickStyle.Delete);
		      recipientView.setAdapter(suggestionAdapter);
		    
		    // Prepare the loader. Either re-connect with an existing one,
			// or start a new one.
			getLoaderManager().initLoader(ContactsQuery.QUERY_ID, null, this);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			setHasOptionsMenu(true);

			// Inflate the layout for this fragment
			
			final LinearLayout rootView;

			// Without a parent there is nothing to inflate into; the later setup, including the
			// extras and the button listeners, is then skipped.
			if (container == null) {

				// No container to attach to, so there is no view
				return null;
			}

			rootView= (LinearLayout) inflater.inflate(
					R.layout.tana_moneymobilenew, container, false);
			
			/***
			 * Set the header titles
			 */
			
			TextView dialogTitle = (TextView)rootView.findViewById(R.id.dialog_title);
			
			dialogTitle.setText("Transfer to Mobile Wallet");
			
			// Initialize text fields
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			// Missing preferences fall back to empty strings rather than null.
			username = sharedPref.getString("username", "");
			password = sharedPref.getString("password", "");
			encryptor = new AesEncryptor();
			recipientNameInput = (EditText) rootView.findViewById(R.id.recipientname);

			recipientView = (ContactsCompletionView) rootView.findViewById(R.id.MultiAutoCompleteTextView1);
			amountInput = (EditText) rootView.findViewById(R.id.amount);

			// Get Params from Intent
			Bundle extras = getActivity().getIntent().getExtras();

			// When the extra is missing, getString returns null, the replace throws, the catch
			// swallows it, and the field keeps its previous value.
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
			
			// Needs contactAddress, so it must run after the extras are read.
			autoFillRecipient();
			
            //Get the default country
			
			defaultCountry = sharedPref.getString("DefaultCountry","");
						
			/*********************************
			 * Set the button listeners
			 ***********************************/
						
			
		
			ImageView transfer = (ImageView) rootView.findViewById(R.id.charge);
			transfer.setOnClickListener(new ContinueClickListener(this));
			
			ImageView reset = (ImageView) rootView.findViewById(R.id.button2);
			reset.setOnClickListener(new ResetClickListener(this));
				
			return rootView;
		}

		/**
		 * Reads amount, recipients and the remark before starting the thread, so edits made while
		 * the request runs do not change what the handler is given.
		 */
		public void sendTransfer() {
			// Make go call and pass on the info. It will have to recheck the
			// inputs
			// and if everything is kosher then it will go ahead and send
			
		if(!defaultCountry.equalsIgnoreCase("")){		
						
			if (validateInput()) {
				
				String amount = amountInput.getText().toString();
				String targetNumber = getPhoneNumber();
				String remark = recipientNameInput.getText().toString();
				
				MaterialDialog.Builder buildDialog = new MaterialDialog.Builder(getActivity());
				buildDialog.contentColorRes(R.color.primarytext);
				buildDialog.content("communicating with server...");
				buildDialog.progress(true, 0);
				buildDialog.cancelable(false);
				
				// The dialog is not cancelable and is passed to the handler, which is therefore
				// responsible for closing it when the thread reports back.
				MaterialDialog dialog  = buildDialog.show();
				
				// The remark text goes to both the handler and the thread, so the request and the
				// result display use the same value.
				MobileTransferResultHandler transferResultHandler = new MobileTransferResultHandler(this,dialog,amount,targetNumber, remark);
				
				new MobileTransferThread(this,remark,transferResultHandler).start();
				
			}
		} else {
			
			// No request is sent without a default country; the user is sent to settings instead.
			showDialog(3);
		}
	}

		/**
		 * Same gate as sendTransfer, but it asks the charge thread for fees and does not read the
		 * form values itself.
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
				
				MobileChargeHandler transferResultHandler = new MobileChargeHandler(this,dialog);
				
				new MobileChargeThread(this,transferResultHandler).start();
			}
			
			} else {
				
				showDialog(3);
			}
			
           }
		
		
		public void resetForm() {
			
			// Cleared before the gate checks, so even a blocked call drops any earlier service id.
			serviceId="";
			
			if(!defaultCountry.equalsIgnoreCase("")){
			
			if (validateInput()) {
				
				MaterialDialog.Builder buildDialog = new MaterialDialog.Builder(getActivity());
				buildDialog.contentColorRes(R.color.primarytext);
				buildDialog.content("communicating with server...");
				buildDialog.progress(true, 0);
				buildDialog.cancelable(false);
				
				MaterialDialog dialog  = buildDialog.show();
				
				MobilePreviewHandler transferPreviewHandler = new MobilePreviewHandler(this,dialog);
				
				new MobilePreviewThread(this,transferPreviewHandler).start();
				
			}
			} else {
				
				showDialog(3);
			}
		
	       }

		/**
		 * Join the typed text and the numbers of all entered tokens into a
		 * comma separated list
		 * 
		 * @return the numbers, or null if there are none
		 */
		public String getPhoneNumber() {
			// Double commas are removed and the typed text is trimmed; if nothing remains, numbers
			// starts as null so the first token does not get a leading comma.
			String numberString =recipientView.getText().toString().replace(",,", "").trim();
			String numbers = TextUtils.isEmpty(numberString) ? null :numberString;
			List<Object> entered = recipientView.getObjects();
			for (Object o : entered) {
				String num = null;
				// Contact tokens supply their stored number; any other entered object is cast to
				// String and used as typed.
				if (o instanceof ContactToken) {
					num = ((ContactToken) o).getNumber();
				} else {
					num = (String) o;
				}

				if (num != null) {
					// Each number has its spaces stripped, e.g. text "" with tokens "0712 345" and
					// "0799" yields "0712345,0799".
					num = num.trim().replace(" ", "");
					if (numbers != null) {
						numbers += ","+num ;
					} else {
						numbers = num;
					}
				}
			}
			// Null only when there is no leftover text and no token has a number; validateInput
			// treats that as empty.
			return numbers;
		}

		/**
		 * Builds a case-insensitive GLOB pattern from the typed text and replaces contactCursor
		 * with the matching contacts that have a phone number.
		 */
		@Override
		public Cursor runQuery(CharSequence constraint) {

			// The previous cursor is released from activity management before a new one is
			// assigned, so each query leaves only one managed cursor.
			getActivity().stopManagingCursor(contactCursor);

			// An empty constraint lists every contact with a number, starred contacts first, in
			// the same order the loader uses.
			if (constraint == null || constraint.length() == 0) {

				// No query string, list all contacts with a phone number
				contactCursor = getActivity().managedQuery(Contacts.CONTENT_URI,
						ContactsProjection.PROJECTION,
						"has_phone_number=1", null,
						"starred DESC, display_name");

				return contactCursor;
			}

			// Else There is a query string to search for.

			// Get a list of all t9 characters in string table. These are mapped to numbers.
			
			String[] t9Keys = getResources()
					.getStringArray(R.array.t9lookup);

			StringBuilder sb = new StringBuilder();

			String str = constraint.toString();
			int total = str.length();
			// Go through string, add T9 char to sb
			for (int i = 0; i < total; i++) {
				// A digit d is replaced by entry d of the t9lookup array (e.g. '7' is 55, and 55 -
				// 0x30 = 7), so the array needs at least ten entries.
				int n = str.charAt(i);
				if (n >= '0' && n <= '9') {
					n -= 0x30;
					sb.append(t9Keys[n]);
					
				}
				else if (n == '+') {
					// A plus sign is copied unchanged; any other character becomes a two-letter
					// class, e.g. "a" becomes "[aA]", which makes the match case-insensitive.
					sb.append((char) n);
				} else {
					// It is not a number it is likly a name
					sb.append("["
							+ Character.toLowerCase((char) n)
							+ Character.toUpperCase((char) n) + "]");
				}
			}

			// Query the CP with custom T9 selection
			
			Uri baseUri_ContPhone = Contacts.CONTENT_URI;

			// The trailing asterisk makes it a prefix match on display name; the pattern is passed
			// as a bound argument rather than joined into the selection.
			String[] whereParameters = new String[] { "" + sb.toString() + "*" };
			// Starred contacts come first, then the most contacted, then the most recently
			// contacted, with ties broken by name.
			StringBuilder order = new StringBuilder(); // Fill in the Order By part
            order.append(Contacts.STARRED).append(" DESC,");
            order.append(Contacts.TIMES_CONTACTED).append(" DESC,");
            order.append(Contacts.LAST_TIME_CONTACTED).append(" DESC, ");
            order.append(Contacts.DISPLAY_NAME);

            contactCursor = getActivity().managedQuery(baseUri_ContPhone, ContactsProjection.PROJECTION,
					"(has_phone_number = 1) AND display_name GLOB ?", whereParameters, order.toString());
			
			return contactCursor;

		}

		/**
		 * Only QUERY_ID is handled; any other id falls through to return null.
		 */
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			
			CursorLoader cursorLoader = null;

			switch (id) {
			case ContactsQuery.QUERY_ID:
				// Contacts with a phone number for the recipient suggestions
				return new CursorLoader(getActivity(), Contacts.CONTENT_URI,
						ContactsProjection.PROJECTION,
						"has_phone_number=1", null,
						"starred DESC, display_name");

			default:
			}

			return cursorLoader;
		}

		/**
		 * This is called when a Loader finishes loading data.
		 */
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// This swaps the new cursor into the adapter.
			swapContactCursor(loader, cursor);
		}

		/**
		 * Ignores loaders other than QUERY_ID; errors thrown by swapCursor are swallowed, so a
		 * failed swap leaves the adapter as it was.
		 */
		public void swapContactCursor(final Loader<Cursor> loader,
				Cursor cursor) {
			switch (loader.getId()) {
			case ContactsQuery.QUERY_ID:
				try {
					suggestionAdapter.swapCursor(cursor);
				} catch (Exception e) {

				}
				break;

			default:
			}

		}

		/**
		 * Swapping in null makes the adapter drop its reference to the cursor the loader is about
		 * to close.
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			
			switch (loader.getId()) {
			case ContactsQuery.QUERY_ID:
				try {
					suggestionAdapter.swapCursor(null);
				} catch (Exception e) {

				}
				break;
			default:
			}
			
		}

		/**
		 * Arbitrary fixed id that ties initLoader, onCreateLoader and the swap callbacks to the
		 * same loader.
		 */
		interface ContactsQuery {
			// An identifier for the loader
			final static int QUERY_ID = 68254023;			

		}


		
		/**
		 * Does nothing when no address came from the intent; otherwise the hosting activity must
		 * be a GeneralDialogFragmentActivity, or the cast fails.
		 */
		public void autoFillRecipient(){
		     //runs on a separate thread
		    if(!TextUtils.isEmpty(contactAddress)){
		    	
		    	Handler handler = ((GeneralDialogFragmentActivity)getActivity()).looperThread.looperHandler;
		    	// Posting at the front of the queue makes the recipient lookup run before any work
		    	// already waiting on that looper.
		    	handler.postAtFrontOfQueue(new RecipientLoader(this));
		     } 
		}
		
		
		/**
		 * Blocks until the server responds, so it must run on a worker thread; it returns the
		 * parsed JSON on a 2xx response and null otherwise.
		 */
		public JSONObject postJson(String uri,JSONObject jobj){
			
			try {
				
				OkHttpClient client = new OkHttpClient();
				// Only the connect phase is limited to four seconds; the read uses the client's
				// default timeout.
				client.setConnectTimeout(4L, TimeUnit.SECONDS);
				
				// The JSON is sent as the single form field "message", not as a raw request body.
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

				// Network, I/O and JSON parse errors are all logged here, and the caller receives
				// the same null as for a non-2xx response.
				Log.e("log_tag", "Error in http connection "+e.toString());
			   
			}
			
			return null;
		}
}
