/*
 * Runs a screen for composing an SMS sent through the user's account, with recipients entered as
 * contact tokens and smileys shown as image spans. onCreateView reads the saved credentials and
 * default country, pre-fills recipients and text from the launching intent, and attaches click
 * listeners that each receive this fragment and work on its fields. onActivityCreated wires a
 * contacts adapter to the token view and starts a cursor loader; typed filters go through
 * runQuery. onActivityResult takes speech, smiley and contact-picker results, and onDestroy turns
 * smileys back into text and then saves, updates or deletes the matching SMS draft, depending on
 * savedSmsUri.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.smiley.SmileySpanner;
import com.drasarex.smiley.Tana_smileyActivity;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.tokenautocomplete.ContactLookupAdapter;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;
import org.caldador.dialer2.ContactsProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Serves as both the loader callback for the contacts list and the filter provider that the
 * contacts adapter calls with each typed constraint.
 */
public class Nortavik_premiumfragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, FilterQueryProvider {
	
	/**
	 * Holds the cursor most recently returned by runQuery, so that onDestroy can close it.
	 */
	private Cursor contactsCursor;
	
	/**
	 * onDestroy branches on this: when it is null the unsent text is stored as a draft, otherwise
	 * drafts matching the text are deleted.
	 */
	Uri savedSmsUri;
	Spinner senderSpinner;
	ArrayAdapter<String> senderAdapter;
	/**
	 * Scratch buffer reused by convertSmileys, which clears it on every call; its text becomes
	 * messageText in onDestroy.
	 */
	SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
	
	EditText messageInput;
	ContactsCompletionView recipientsView;
	
	
	/* Variables */
    String origMessage;
    /**
     * origMessage keeps the raw body the screen opened with, used as a LIKE prefix to find the
     * matching draft later; spannedMessage is the same text with smiley spans.
     */
    Spanned spannedMessage;
    String username;
    String password;
	String defaultCountry;
    
	
	/**
	 * Set once recipients have been taken from the intent extras, so that the data-URI branch in
	 * onCreateView does not add the same numbers a second time.
	 */
	private boolean recipientsLoaded = false;
	
	private ContactLookupAdapter contactsAdapter;
	private AvatarLoader contactPhotoAdapter;
    
    /**
     * Loader id checked in every loader callback; cursors from any other loader are ignored.
     */
    static final int CONTACTS_LOADER_ID = 68254023; 
    
    String dialogTitle;
    
    String errorMessage;
    /**
     * Dialog listing the speech-recognition candidates, kept in a field so the listeners built
     * with this fragment can reach it.
     */
    Dialog resultsDialog = null;
    
    ArrayList<HashMap<String,String>> sendResults = new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String,String>> priceResults = new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String,String>> resultList = new ArrayList<HashMap<String,String>>();
    HashMap<String, String> responseMap = new HashMap<String, String>();
    
   
    
    @Override
	public void onStart() {
		super.onStart();
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Read on every resume so that a default country changed in settings while the fragment
		// was paused is picked up; it is the empty string when unset.
		String cachedCulturePref =
                PreferenceManager.getDefaultSharedPreferences(getActivity()).
                    getString("DefaultCountry", "");
		
		defaultCountry = cachedCulturePref;
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the avatar loader before the fragment goes away; the cursor close is wrapped
		// because contactsCursor stays null until runQuery first runs.
		contactPhotoAdapter.quit();
		try{
			contactsCursor.close();
		}catch(Exception ex){
			
		}
		
		if (savedSmsUri == null) {
			
			// Computed before the text so both draft rows use the same comma-joined list; it can
			// be null when no recipient was entered.
			String smsRecipients = getRecipients();
			
			try {
				// Rewrites image smileys back into their text codes inside messageBuilder, so the
				// stored body is plain text; if this throws, messageText keeps its previous value.
				convertSmileys(messageInput.getText());
				messageText = messageBuilder.toString();
			} catch (Exception ex) {

			}

			// keep the unsent text as an SMS draft (type 3)
			if (TextUtils.isEmpty(messageText) == false) {

				// contentValues targets the system SMS provider (address, body, type), while cVals
				// targets the aggregator provider, which names the body column "msg".
				ContentValues contentValues = new ContentValues();
				contentValues.put("address", smsRecipients);
				contentValues.put("body", messageText);
				contentValues.put("type", "3");

				ContentValues cVals = new ContentValues();
				cVals.put("address", smsRecipients);
				cVals.put("msg", messageText);

				// When the screen opened with a body, the earlier draft is looked up by that body
				// as a prefix, so it is updated in place instead of a second draft being added.
				if (TextUtils.isEmpty(origMessage) == false) {
					Uri mDraftSmsUri = Uri.parse("content://sms/");
					ContentResolver sr = getActivity().getContentResolver();
					Cursor c1 = sr.query(mDraftSmsUri, null,
							"type =? and body like ? ",
							new String[] { "3", origMessage + "%" }, null);

					// moveToLast takes the final row in the provider's default order when more
					// than one draft begins with the same text.
					if (c1.moveToLast()) {
						
						try {
							
							// Despite the name, this is the SMS row's _id; it serves both as the
							// aggregator's thirdpartyid and as the key for updating the SMS row.
							String threadId = c1.getString(c1
									.getColumnIndex("_id"));
							
							String id = threadId.toString();
							
							String where = "thirdpartyid=? and type =? and typeextra =?";
							
							String[] selectionArgs2 = new String[] { id, "sms",
									ChatMessageUtils.DRAFT_TYPE };
							
							// Updates the aggregator entry for this SMS draft first, then the SMS
							// row itself; an exception in either is printed and the other is not
							// retried.
							getActivity().getContentResolver().update(
									AggregatorContentProvider.aggregatorDetailsUri, cVals,
									where, selectionArgs2);

							Uri oDraftSmsUri = Uri.parse("content://sms/");
							String where2 = "_id =?";
							
							String[] selectionArgs3 = new String[] { id };

							getActivity().getContentResolver().update(oDraftSmsUri, contentValues,
									where2, selectionArgs3);

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} else {
						// No existing draft starts with the original body, so a new draft row is
						// inserted instead.
						getActivity().getContentResolver().insert(
								Uri.parse("content://sms/"), contentValues);
					}

					try {
						c1.close();
					} catch (Exception ex) {

					}

				} else {
					
					// Without an original body there is nothing to match, so the draft is always
					// inserted; the body is also put into the activity's intent extras, which
					// onCreateView reads back as "body" if the fragment is created again in this
					// activity.
					getActivity().getContentResolver().insert(
							Uri.parse("content://sms/"), contentValues);
					getActivity().getIntent().putExtra("body", messageText);
				}

			}

		} else {
			
			// Falls back to the current text so that both LIKE arguments below are defined.
			if (TextUtils.isEmpty(origMessage)) {
				origMessage = messageText;
			}
			

			Uri mDraftSmsUri = Uri.parse("content://sms/");
			ContentResolver sr = getActivity().getContentResolver();
			Cursor c1 = sr.query(mDraftSmsUri, null,
					"type =? and (body like ? or body like ?) ", new String[] {
							"3", origMessage + "%", messageText.concat("%") },
					"date desc");

			if (c1.moveToFirst()) {

				do {

					try {

						String threadId = c1.getString(c1
								.getColumnIndex("_id"));

						String id = threadId.toString();

						Uri draftUri = Uri.parse("content://sms/" + id);

						try {

							getActivity().getContentResolver().delete(draftUri, null, null);

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} catch (Exception ex) {

					}

				} while (c1.moveToNext());

			}

			try {
				c1.close();
			} catch (Exception ex) {

			}

		}
		
	}
	
	 /**
	  * Posts the JSON as the single form field "message" and parses the reply body as JSON. It
	  * returns null on a non-2xx status or on any exception, which is logged. execute() blocks
	  * until the response arrives, so this must run off the main thread; the connect timeout is 4
	  * seconds.
	  */
	 public  JSONObject postJson(String url, JSONObject json){
	    	
	    	try{
		        
	    		OkHttpClient client = new OkHttpClient();
	    		
	    		client.setConnectTimeout(4, TimeUnit.SECONDS);

	            String smessage = json.toString();
	            
	            RequestBody requestBody = new FormEncodingBuilder()
	     		.add("message",smessage)
	     		.build();
	            
	    		Request request = new Request.Builder()
	            .url(url)
	            .header("Content-type", "application/json; charset=iso-8859-1")
	            .post(requestBody)
	            .build();
	    		
	    		Response httpResponse = client.newCall(request).execute();
	    		
	            if (httpResponse.isSuccessful()){
	            	
	                    
	                    String resultString = httpResponse.body().string();
	                    
	                    JSONObject jObject = new JSONObject(resultString);  
	                    
	                    return jObject;
	                    
	                            
	             } 
	    	 
	    	} catch (Exception e) {
	                 // writing exception to log
	                 Log.e("log_tag", "Error in http connection "+e.toString());
	         }
	    	
	    	return null;
	}
	 
	/**
	 * Collects every problem into one message; when there is any, it is shown as a long toast and
	 * also kept in errorMessage for the error dialog, and false is returned.
	 */
	public boolean validateRecipients() {
		String recipients = getRecipients();
		String smsBody = messageText;

		String message = "";

		boolean validate = true;

		if (TextUtils.isEmpty(recipients))
			if (TextUtils.isEmpty("")) {
				message = message + "Recipient Number cannot be empty \n";
			}

		// Strips dashes and parentheses before checking, so "(555)123-4567" becomes "5551234567"
		// and passes; the remaining text may hold only digits, commas and plus signs.
		if (!TextUtils.isEmpty(recipients)) {
			String validNumbers = recipients;
			if(validNumbers.contains("+")){
				validNumbers = validNumbers.replace("\\+", "");
			}
			String rsubstring = validNumbers.replace("-", "");
			String split1 = rsubstring.replace(")", "");
			String split2 = split1.replace("(", "");
			
			if(!(split2.matches("^[0-9,\\+]+$"))){
				//not all digits
				message = message + "Recipient Number should be digits only \n";
			}
			
			
		}

		if (!TextUtils.isEmpty(message)) {
			CharSequence text = message;
			
			errorMessage = message;
			
			int duration = Toast.LENGTH_LONG;

	       Toast toast = Toast.makeText(getActivity().getApplicationContext(), text, duration);
	       toast.show();
			
			validate = false;
		}

		return validate;

	}
	
	/**
	 * Only ids 0 (validation error with dialogTitle), 3 (ask for a default country) and 6
	 * (connection error) show anything; any other id does nothing. The button callbacks receive
	 * this fragment.
	 */
	protected void showDialog(int id) {
        switch (id) {
        
        case 0:
        	
        	 MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
	        	.contentColorRes(R.color.primarytext)
				.content(errorMessage)
				.positiveText("Ok")
				.titleColorRes(R.color.primarycolor)
				.title(dialogTitle)
				.callback(new PremiumDialogCallback(this));

			builder.show();
        	
        	
            break;
             
        case 3:         	
        		MaterialDialog.Builder builder1 = new MaterialDialog.Builder(getActivity())
	        	.contentColorRes(R.color.primarytext)
				.content("To use your Tana Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
				.positiveText("Go to Settings")
				.negativeText("Cancel")
				.titleColorRes(R.color.primarycolor)
				.title("Set Default Country")
				.callback(new PremiumSettingsDialogCallback(this));

			builder1.show();
        	
                	
            break;
   
		// Marked not cancelable, so the user can leave this dialog only through its button and its
		// callback.
		case 6:       	
			MaterialDialog.Builder builder2 = new MaterialDialog.Builder(getActivity())
        	.content("Unable to connect to server. Check your data connection for internet")
			.positiveText("Ok")
			.cancelable(false)
			.titleColorRes(R.color.primarycolor)
			.title("Connection Error")
			.callback(new PremiumFinishDialogCallback(this));

			builder2.show();
            break;        
		}
   } 
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		
		// The adapter starts with a null cursor; rows arrive when the loader finishes and
		// onLoadFinished swaps in its cursor.
		contactPhotoAdapter = new AvatarLoader(getActivity(), getResources().getDrawable(R.drawable.picture_blank_square));
		
				contactsAdapter = new ContactLookupAdapter(getActivity(),
						null, contactPhotoAdapter, R.layout.contact_item,
						new String[] { "display_name" },
						new int[] { R.id.ContactName }
						);
				contactsAdapter.setFilterQueryProvider(this);
				
				
				
				// recipientsView was set in onCreateView, which runs before this method.
				// Suggestions appear only after four typed characters, and a contact already
				// present as a token cannot be added again.
				recipientsView.setThreshold(4);
				recipientsView.allowDuplicates(false);
				
				
				recipientsView.setTokenClickStyle(com.tokenautocomplete.TokenCompleteTextView.TokenClickStyle.Delete);
		
		recipientsView.setAdapter(contactsAdapter);
		
		// Starting the loader here, after the adapter exists, lets onLoadFinished swap the cursor
		// straight into it.
		getLoaderManager().initLoader(CONTACTS_LOADER_ID, null, this);
		
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		LinearLayout view = null;
		
		setHasOptionsMenu(true);
		
		// The view is built only when there is a parent container; otherwise null is returned and
		// none of the fields below are set.
		if (container != null){
			
			view = (LinearLayout) inflater.inflate(R.layout.tana_smsnew, container,false);

			((TextView) view.findViewById(R.id.dialog_title)).setText("SMS via TANA Account");
		
			SharedPreferences settings = PreferenceManager
            .getDefaultSharedPreferences(getActivity());
        
			// Credentials default to empty strings when never saved.
			username = settings.getString("username", "");
			password = settings.getString("password", "");
	
			senderAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item);
	
			senderSpinner = (Spinner) view.findViewById(R.id.spinner1);
			
			senderAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			// Must follow the adapter and spinner assignments above, because loadSenderIds clears
			// the adapter and binds it to the spinner.
			loadSenderIds();
			
			messageInput = ((EditText) view.findViewById(R.id.editText2));
		
			recipientsView = (com.drasarex.tana.tokenautocomplete.ContactsCompletionView) view.findViewById(R.id.MultiAutoCompleteTextView1);
	
			Bundle bundleExtras = getActivity().getIntent().getExtras();
	
			if (bundleExtras != null && recipientsLoaded == false) {
	
				try {
	
					// Spaces are removed first. A comma-separated list then gives one token per
					// number, each using the number as both name and number with no contact id or
					// lookup key. An absent "address" extra makes getString return null, and the
					// resulting exception is ignored.
					final String address = bundleExtras.getString("address")
							.replace(" ", "");
	
					if (recipientsLoaded == false) {
	
						if (address.contains(",")) {
	
							String[] numbs = address.split(",");
	
							for (int i = 0; i < numbs.length; i++) {
	
								com.drasarex.tana.tokenautocomplete.ContactToken contactToken = null;
								
								
									contactToken = new com.drasarex.tana.tokenautocomplete.ContactToken(numbs[i],
											numbs[i], null, null);
								
								
								recipientsView.addObject(contactToken);
	
							}
	
						} else {
	
							com.drasarex.tana.tokenautocomplete.ContactToken contactToken = null;
							
							
								contactToken = new com.drasarex.tana.tokenautocomplete.ContactToken(address,
										address, null, null);
							
							recipientsView.addObject(contactToken);
	
						}
	
						recipientsLoaded = true;
					}
	
				} catch (Exception ex) {
	
				}
	
				try {
	
					// The displayed text gets image smileys, while origMessage keeps the raw body,
					// which the draft lookup in onDestroy matches against.
					spannedMessage = SmileySpanner
							.buildSmileySpans(getActivity()
									.getApplicationContext(), bundleExtras
									.getString("body"));
	
					messageInput.setText(spannedMessage);
					
					origMessage = bundleExtras.getString("body");
	
				} catch (Exception ex) {
	
				}
			}
	
			Intent intent1 = getActivity().getIntent();
			
			String extra = null;
	
			try {
				// Shared text in EXTRA_TEXT replaces any body set from the extras above. When the
				// extra is absent, toString throws and the block is skipped.
				extra = (intent1.getCharSequenceExtra(Intent.EXTRA_TEXT))
						.toString();
	
				if (extra != null) {
	
					spannedMessage = SmileySpanner
							.buildSmileySpans(getActivity()
									.getApplicationContext(), extra);
					messageInput.setText(spannedMessage);
					
					origMessage = extra;
	
				}
	
			} catch (Exception ex) {
	
			}
	
			try {
	
				// For a URI such as smsto:555 1234,777 the scheme-specific part becomes
				// "5551234,777" and yields two tokens. This runs only when the extras did not
				// already supply recipients.
				final Uri data = intent1.getData();
	
				String address = data.getSchemeSpecificPart();
	
				if ((address != null) && (recipientsLoaded == false)) {
	
					String rawNumber = address.replace(" ", "");
	
					if (rawNumber.contains(",")) {
	
						String[] numbs = rawNumber.split(",");
	
						for (int i = 0; i < numbs.length; i++) {
	
							com.drasarex.tana.tokenautocomplete.ContactToken contactToken = null;
	
								contactToken = new com.drasarex.tana.tokenautocomplete.ContactToken(numbs[i],
										numbs[i], null, null);
							
	
							
							recipientsView.addObject(contactToken);
	
						}
	
					} else {
	
						com.drasarex.tana.tokenautocomplete.ContactToken contactToken = null;
						
							contactToken = new com.drasarex.tana.tokenautocomplete.ContactToken(rawNumber,
									rawNumber, null, null);
						
	
						
						recipientsView.addObject(contactToken);
	
					}
	
					recipientsLoaded = true;
				}
	
			} catch (Exception ex) {
	
			}
	
			// Read again here so the value is set even before the first onResume.
			defaultCountry = settings.getString("DefaultCountry", "");
			
			ImageView sendButton = ((ImageView) view.findViewById(R.id.button2));
			// Each listener is built with this fragment and reads its fields, such as the
			// recipient view and message input, when clicked.
			sendButton.setOnClickListener(new PremiumSendClickListener(this));
	
			ImageView refreshButton = ((ImageView) view.findViewById(R.id.imageView1));
			refreshButton.setOnClickListener(new PremiumRefreshClickListener(this));
	
			ImageButton pickContact = ((ImageButton) view.findViewById(R.id.imageButton1));
			pickContact.setOnClickListener(new PremiumPickContactListener(this));
	
			ImageView getPrice = ((ImageView) view.findViewById(R.id.imageView3));
			getPrice.setOnClickListener(new PremiumPriceClickListener(this));
			
	}
	
	return view;
	}




	


@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		
		// Speech results are shown as a list in a dialog; tapping a candidate is handled by
		// PremiumItemClickListener, while Retry and Cancel have their own listeners.
		if (requestCode == 1234) {
			if (resultCode == getActivity().RESULT_OK) {

				ArrayList<String> thingsYouSaid = intent
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				final AlertDialog.Builder wordSuggestionsDialog = new AlertDialog.Builder(
						this.getActivity());

				wordSuggestionsDialog.setTitle("Results");

				DialogInterface.OnClickListener cancelLst = new PremiumDismissListener(this);

				DialogInterface.OnClickListener positiveBtnLst = new PremiumDismissRetryListener(this);

				wordSuggestionsDialog
						.setNegativeButton("Cancel", cancelLst);
				wordSuggestionsDialog.setPositiveButton("Retry", positiveBtnLst);

				ListView lv = new ListView(getActivity());

				ArrayAdapter<String> ad = new ArrayAdapter<String>(
						this.getActivity(), R.layout.main, R.id.textView1,
						thingsYouSaid);

				lv.setAdapter(ad);
				wordSuggestionsDialog.setView(lv);

				resultsDialog = wordSuggestionsDialog.create();
				resultsDialog.show();

				lv.setOnItemClickListener(new PremiumItemClickListener(this,
						lv));
			}
		}
		
		// Called between the request-code checks, so the base class sees every result whichever
		// branch below runs.
		super.onActivityResult(requestCode, resultCode, intent); 
		
		if (requestCode == 1014){
            if (resultCode == getActivity().RESULT_OK) {
            	
                EditText editText = (EditText) getView().findViewById(R.id.editText2);
                
                Bundle extras2 = intent.getExtras();
                
                
                if(extras2 !=null)
                {
                    // Resource id of the chosen smiley. The Html img src is only the drawable's
                    // string form, and PremiumImageGetter, built with the same id, supplies the
                    // drawable for it.
                    Integer smile_res = extras2.getInt("smiley");
                    
                    Editable oldEditable = editText.getText();
                    SpannableStringBuilder builder= new SpannableStringBuilder();
                    Html.ImageGetter imgGetter = new PremiumImageGetter(this,smile_res);
                    Drawable smiley = getResources().getDrawable(smile_res);
                    Spanned cs = Html.fromHtml("<img src='" + smiley + "'/>", imgGetter, null);
                    
                    builder.append(oldEditable);  // This will make old span enabled
                    
           
                    
                    // The smiley is appended when the field is empty or the cursor is at the end,
                    // otherwise inserted at the cursor; either way the cursor then moves to the
                    // end.
                    if ((builder.length()==0)||(editText.getSelectionStart()==editText.length()))
                    { //If there is no text,we just append the smiley
                        builder.append(cs);
                    }
                    else
                    { //We must insert the smiley to the position of cursor
                        builder.insert(editText.getSelectionStart(),cs);
                    }

                    editText.setText(builder);
                    //set cursor to end of EditText
                    editText.setSelection(editText.length());
                }
            }
		}
		
		// The contact-picker result is handled only on RESULT_OK; other request codes fall through
		// the switch untouched.
		if (resultCode == getActivity().RESULT_OK) {
			
			switch (requestCode) {

			case 1001:

				String id1 = null;

				Cursor cur = null;

				try {

					// The last path segment of the returned URI is used as the phone row's _id;
					// "data1" is the phone number column of that row.
					id1 = intent.getData().getLastPathSegment();

					cur = getActivity()
							.getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									"_id = ? ",
									new String[] { id1 }, null);

					int numberColumnIndex = cur.getColumnIndex("data1");

					if (cur.moveToFirst()) {
						String numb = cur.getString(numberColumnIndex);
						
						String display_name = cur.getString(cur
								.getColumnIndex("display_name"));
						
						String lookup = cur.getString(cur
								.getColumnIndex("lookup"));
						
						com.drasarex.tana.tokenautocomplete.ContactToken contactToken = null;
						
							// Unlike intent-supplied tokens, a picked contact carries its display
							// name, id and lookup key along with the number.
							contactToken = new com.drasarex.tana.tokenautocomplete.ContactToken(display_name,
									numb, id1, lookup);
						
						
						

						((com.drasarex.tana.tokenautocomplete.ContactsCompletionView) getView().findViewById(R.id.MultiAutoCompleteTextView1)).addObject(contactToken);

					}

				} catch (Exception ex) {

				}finally{
					
					if(cur != null){cur.close();}
				}

				break;
				
	
			}

		}

	}

	/**
	 * Asks for up to five free-form candidates; the result comes back to onActivityResult under
	 * this same request code.
	 */
	final void launchSpeechRecognizer() {
		Intent intent;
		intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this
				.getClass().getPackage().getName());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Add text from Speech");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		startActivityForResult(intent, 1234);
	}
	
	/**
	 * The chosen smiley comes back to onActivityResult under request code 1014.
	 */
	final void launchSmileyPicker(){
        Intent intent = new Intent(getActivity().getApplicationContext(), Tana_smileyActivity.class);
        startActivityForResult(intent, 1014);
        
    }
    
    /**
     * Each image span is compared with the drawable of every entry in the emoji map, and the first
     * match is replaced by that entry's text key. The boolean result is the fixed false; callers
     * read the converted text from messageBuilder.
     */
    public boolean convertSmileys(Spanned spanned2)
    {
        SmileySpanner spnr = new SmileySpanner();
        
    	LinkedHashMap<String, Integer> lhm_smileyMap = SmileySpanner.getEmojiMap();
    	
    	ImageSpan[] smiles  = spanned2.getSpans(0,spanned2.length(), ImageSpan.class);
    	
    	// This is the same object as messageBuilder, not a copy, so clearing it wipes the previous
    	// conversion.
    	SpannableStringBuilder builderCopy = messageBuilder;
    	
    	builderCopy.clear();
        
    	builderCopy.append(spanned2);
        
        // Positions come from the original text for the first span, then from builderCopy. If a
        // one-character image becomes a two-character key, every later span has moved one place
        // right, and only builderCopy shows that.
        Spanned n = spanned2;
        
        for (int i = 0; i < smiles.length; i++)
        {
            for (Map.Entry<String, Integer> entry : lhm_smileyMap.entrySet()) 
            {
            	Integer res = entry.getValue();
            	
            	Drawable discrawable = getResources().getDrawable(res);
            	
            	ImageSpan imgSpan = new ImageSpan(discrawable);
            	
                boolean isSame = spnr.areSameBitmap(imgSpan, smiles[i]);
                
                if (isSame == true)
                {
                	String txtSmiley = entry.getKey();
                	
                    int start = n.getSpanStart(smiles[i]);
                    int end = n.getSpanEnd(smiles[i]);
                   
                    builderCopy.replace(start, end, "");
                    builderCopy.insert(start,txtSmiley); //Add the text smiley to EditText
                 
                    n = builderCopy;
                    
                    break;
                    
                }    
            }
         
        }
        
        boolean hasHiddenText = false;
        
        return hasHiddenText;
    }
    
    /**
     * Starts from the view's raw text (with ",," removed), then appends each token's number with
     * spaces stripped. Plain String objects are used as they are, and the comma-joined result goes
     * through dedupeCommaList. It returns null when there are neither text nor tokens.
     */
    public String getRecipients() {
		String s = recipientsView.getText().toString().replace(",,", "")
				.trim();
		String recipients = TextUtils.isEmpty(s) ? null : s;

		List<Object> recips = recipientsView.getObjects();

		for (int i = 0, len = recips.size(); i < len; i++) {
			Object location = recips.get(i);

			String rc = null;

				if (location instanceof com.drasarex.tana.tokenautocomplete.ContactToken) {
					rc = ((com.drasarex.tana.tokenautocomplete.ContactToken) location).getNumber();
				} else {
					rc = (String) location;
				}

			if (rc != null) {
				rc = rc.trim().replace(" ", "");
				if (recipients == null) {
					recipients = rc;
				} else {

					recipients = recipients.concat(",").concat(rc);

				}
			}
		}

		if (TextUtils.isEmpty(recipients) == false) {

			recipients = ChatMessageUtils.dedupeCommaList(recipients);
		}

		return recipients;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		
        // With no constraint, this gives the same unfiltered list as the loader: contacts with a
        // phone number, starred first, then by name.
        if (constraint == null || constraint.length() == 0) {
        	
        	this.contactsCursor = getActivity().getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, ContactsProjection.PROJECTION,
                    Contacts.HAS_PHONE_NUMBER + "=1", null,
                    Contacts.STARRED + " DESC, " + Contacts.DISPLAY_NAME);

            return this.contactsCursor;
        }
        
            // digits are expanded to their T9 letter groups
            String[] encodings = getResources().getStringArray(R.array.t9lookup);
            StringBuilder builder = new StringBuilder();
            String str = constraint.toString();
            int len = str.length();
            // The resource array needs entries for indices 0 through 9. A '+' is kept as is, and
            // any other character becomes a bracket of both cases, so "ab" yields the GLOB pattern
            // "[aA][bB]*", which matches names starting with "Ab", "aB" and so on.
            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (ch >= '0' && ch <= '9') { // Digit
                    int digit = ch - '0';
                    builder.append(encodings[digit]);
                } else if (ch == '+') { // Plus
                    builder.append(ch);
                } else {
                    // allow case-insensitive filtering
                    String lower = Character.toLowerCase(ch) + "";
                    String upper = Character.toUpperCase(ch) + "";
                    builder.append("[" + lower + upper + "]");
                }
            }
        	
        	
        	
            Uri contentUri = Contacts.CONTENT_URI;
            String select = "(" + Contacts.HAS_PHONE_NUMBER + " = 1) AND display_name GLOB ?";
            String[] selectArgs = {"" + builder.toString() + "*"};
            StringBuilder sortOrder = new StringBuilder();
            // Filtered matches rank starred contacts first, then the most contacted, the most
            // recently contacted, and finally by name.
            sortOrder.append(Contacts.STARRED).append(" DESC,")
                .append(Contacts.TIMES_CONTACTED).append(" DESC,")
                .append(Contacts.LAST_TIME_CONTACTED).append(" DESC, ")
                .append(Contacts.DISPLAY_NAME);
            // Stored in contactsCursor so onDestroy can close the last cursor handed to the
            // adapter.
            this.contactsCursor = getActivity().getContentResolver().query(contentUri, ContactsProjection.PROJECTION, select, selectArgs, sortOrder.toString());
            return this.contactsCursor;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Returns null for any id other than CONTACTS_LOADER_ID; the query matches the
		// empty-constraint case of runQuery.
		CursorLoader curLoader = null;
		switch (id) {
        case CONTACTS_LOADER_ID:
            curLoader = new CursorLoader(this.getActivity(),
                    ContactsContract.Contacts.CONTENT_URI, ContactsProjection.PROJECTION,
                    Contacts.HAS_PHONE_NUMBER + "=1", null, Contacts.STARRED + " DESC, " + Contacts.DISPLAY_NAME);
            break;
        } 
        return curLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		updateContactsCursor(loader, data);
	}
	
	/**
	 * Exceptions from the swap are ignored, so a swap failure leaves the adapter with its previous
	 * cursor.
	 */
	public void updateContactsCursor(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
        case CONTACTS_LOADER_ID:
            try {
                contactsAdapter.swapCursor(data);
            } catch (Exception ignored) {
            }
            break;
        }
    }

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		switch (loader.getId()) {
        case CONTACTS_LOADER_ID:
            try {
                // Removes the cursor from the adapter when the loader resets, so the adapter stops
                // using a cursor the loader no longer provides.
                contactsAdapter.swapCursor(null);
            } catch (Exception ignored) {
            }
            break;
        }
	}
	
	/**
	 * Empties the spinner's list and starts a new fetch thread, which receives this fragment and a
	 * status handler. The spinner is bound to the adapter at once, so it shows no entries until
	 * the adapter is filled.
	 */
	public void loadSenderIds(){
		
		senderAdapter.clear();

		
		PremiumStatusHandler loadSenderHandler = new PremiumStatusHandler(this);

		final Thread thread = new PremiumFetchThread(this,loadSenderHandler);

		thread.start();

		senderSpinner.setAdapter(senderAdapter);							
	}
	
	/**
	 * Plain text of the message: validateRecipients and the draft code in onDestroy read it, and
	 * onDestroy refreshes it from messageBuilder first.
	 */
	String messageText;
    
}
