/*
 * Runs an SMS invite composer: a recipient token field with contact suggestions, a spinner filled
 * by a background thread, and a message box that starts with a default ad text. Recipients and a
 * draft body prefix come from the launching intent in onCreateView, and onActivityCreated then
 * configures the token field and starts the contacts loader, so it relies on onCreateView having
 * run first. Speech results, smiley picks and picked contacts come back through onActivityResult
 * and edit the same views. On destroy, a null smsUri makes it save the message as an SMS draft;
 * otherwise it deletes matching drafts, using bodyPrefix and messageBody in both cases.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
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
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.tokenautocomplete.ContactLookupAdapter;
import com.drasarex.tana.tokenautocomplete.ContactToken;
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
 * Uses the raw LoaderCallbacks type, so onLoadFinished gets an Object and casts it; runQuery, as
 * FilterQueryProvider, supplies the cursors behind typed-name suggestions.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Nortavik_invitefragment extends Fragment implements LoaderCallbacks,FilterQueryProvider {     

	/**
	 * Default invite ad with smiley image spans, built in onCreateView and put into messageInput.
	 */
	Spanned inviteText;
	EditText messageInput;
	ArrayAdapter<String> spinnerAdapter;
	Spinner spinner;
	/**
	 * username and password are read from default preferences once per view creation;
	 * defaultCountry is read there and again on every onResume.
	 */
	String username,password,defaultCountry;
	/**
	 * In the draft-saving path of onDestroy this is rebuilt from the editor text with smileys
	 * turned into text codes.
	 */
	String messageBody;
	/**
	 * onDestroy treats null as "nothing sent, keep a draft" and non-null as "remove the matching
	 * drafts".
	 */
	Uri smsUri;	
	String dialogTitle;
	/**
	 * Start of an existing draft's body, from the intent's "body" or EXTRA_TEXT extra; used as a
	 * LIKE prefix to find that draft again.
	 */
	String bodyPrefix;
	/**
	 * Last cursor handed out by runQuery; onDestroy closes it.
	 */
	private Cursor cursor;	
	ContactsCompletionView completionView;
	private AvatarLoader contactAdapter;
	private ContactLookupAdapter contactSuggestionAdapter;
	String errorMessage;
	/**
	 * Reused buffer that replaceSmileysWithCodes clears and refills on each call.
	 */
	SpannableStringBuilder draftSpanned = new SpannableStringBuilder();
	/**
	 * Set once recipients were added from extras, so the intent's data URI does not add them a
	 * second time.
	 */
	private boolean addressesLoaded = false; 
	Dialog resultsDialog = null;
	ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>(); 
	ArrayList<HashMap<String, String>> numbers = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> queryResults = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> smileyMap = new HashMap<String, String>();
	
	/**
	 * Delegates by loader id; the cast holds because the only loader created is a CursorLoader.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		swapContactCursor(loader, (Cursor) data );
		
	}
	

	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	

	/**
	 * Stops the avatar loader and closes the suggestion cursor first; the empty catch covers a
	 * cursor that was never created.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy() ;
        contactAdapter.quit();
        try{        	
        	cursor.close();
        } catch (Exception e){}
        
        if(smsUri==null){
        //Save the message on the Draft Folder
        String recipientNumbers = getRecipientNumbers();
        try {
        	// Draft text must be plain, so image spans become their text codes; if this throws,
        	// messageBody keeps its earlier value.
        	replaceSmileysWithCodes(messageInput.getText());
        	messageBody = draftSpanned.toString();
        } catch (Exception ex){}
        if (!TextUtils.isEmpty(messageBody)) {
        	String address = recipientNumbers;        
        	ContentValues values = new ContentValues();
        	
        	values.put("address", address);
        	values.put("body", messageBody);
        	// Type 3 is the draft message type of the SMS provider.
        	values.put("type", "3"); 
        	
        	// Second set of values for the aggregator table, whose body column is named "msg"
        	// instead of "body".
        	ContentValues values1 = new ContentValues();        
            values1.put("address", address);
            values1.put("msg", messageBody);
        	
        	// With a known prefix an existing draft is updated instead of adding a second one;
        	// without one a new draft is always inserted.
        	if(!TextUtils.isEmpty(bodyPrefix)){           

            // For example, a bodyPrefix of "Hi" gives the pattern "Hi%", which matches a draft
            // body "Hi there".
            Cursor c = getActivity().getContentResolver().query(Uri.parse("content://sms/"), null, "type =? and body like ? ",
            		new String[]{"3",bodyPrefix.concat("%")}, null);
           
				// No sort order is given, so the last row in the provider's default order is the
				// one updated.
				if (c.moveToLast()) 
				{
				    try {
				    	// The aggregator row is found by the SMS _id stored as thirdpartyid with
				    	// type "sms" and the draft typeextra, and it is updated before the SMS row
				    	// itself.
				    	String id =  c.getString(c.getColumnIndex("_id")).toString();				    	
				    	//update both tables
				    	getActivity().getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, values1, "thirdpartyid=? and type =? and typeextra =?", new String[]{id,"sms",ChatMessageUtils.DRAFT_TYPE});
				    	getActivity().getContentResolver().update(Uri.parse("content://sms/"), values, "_id =?", new String[]{id});
				    } catch (Exception e) { 
				    	e.printStackTrace();
				    }
				}
				else 
				{				        
				    // No draft with that prefix exists, so a fresh one is inserted.
				    getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
				}
				try{c.close();}catch (Exception e){}
				
        	} else  {
                // Writing the body back as the "body" extra means a fragment rebuilt from the same
                // intent reads it as bodyPrefix and then updates this draft rather than inserting
                // another.
                getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);				
                getActivity().getIntent().putExtra("body", messageBody);
            }
        
        }
     
		} else {
			//remove the matching drafts
			if(TextUtils.isEmpty(bodyPrefix)){
				// Without a prefix only drafts that start with the sent body are matched.
				bodyPrefix=messageBody;
			}			
			 // With no prefix, only drafts starting with the sent body match; with one, drafts
			 // starting with either the prefix or the body are all deleted.
			 Uri uriSMS = Uri.parse("content://sms/");

              // Rows come newest first, and each match is deleted on its own.
              Cursor c = getActivity().getContentResolver().query(uriSMS, null, "type =? and (body like ? or body like ?) ",
              		new String[]{"3",bodyPrefix.concat("%"),messageBody.concat("%")}, "date desc");
              if (c.moveToFirst()) 
  			{
  			    do {
                   	try {
                   		String id =  c.getString(c.getColumnIndex("_id")).toString();
                   		Uri remove = Uri.parse("content://sms/" + id);
                   		getActivity().getContentResolver().delete(remove, null, null);
                   	} catch ( Exception e) {
                   		
                   	}           
  			    } while (c.moveToNext());
  			}
              try{c.close();}catch (Exception e){}
              
		}

	}
	
	@Override
	public void onPause() {  
		super.onPause();
		

	}
	
	/**
	 * Blocks the calling thread for the whole call, with a 4-second connect timeout. Returns the
	 * parsed response on a successful status, and null on any other status or on any exception,
	 * including unparsable JSON.
	 */
	public JSONObject postJson(String url,JSONObject json) {        
		
	    try{
		OkHttpClient client = new OkHttpClient();	
		client.setConnectTimeout(4, TimeUnit.SECONDS);
		// The JSON text travels as the value of the single form field "message".
		RequestBody formBody = new FormEncodingBuilder().add("message", json.toString()).build();
        Request request = new Request.Builder().url(url).header("Content-type", "application/json; charset=iso-8859-1").post(formBody).build();
	    Response response = client.newCall(request).execute(); 
        if(response.isSuccessful()){
        	String data = response.body().string();
        	return new JSONObject(data);
        }
	    }catch(Exception e) {
	    	Log.e("log_tag", "Error in http connection "+e.toString());
	    	return null;
	    }
	    return null;
	}
	
	
	
	/**
	 * Cleans a copy of the recipient list and accepts it only if what remains is digits, commas
	 * and '+'. For example "+1(555)123-4567,0800" becomes "+15551234567,0800" and passes, while
	 * text with a space or a letter fails.
	 */
	public boolean validateRecipients() {
		String errorMsg = "";
		String recipientNumber = getRecipientNumbers();
		String messageSent = messageBody;		
		
		
		if (TextUtils.isEmpty(recipientNumber)) {
			if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = errorMsg + "" + "Recipient Number cannot be empty \n";
			}
		} else {
			if (recipientNumber.contains("+")) {
			recipientNumber = recipientNumber.replace("\\+", "");
			}
			recipientNumber = recipientNumber.replace("-", "");
			recipientNumber = recipientNumber.replace(")", "");
			recipientNumber = recipientNumber.replace("(", "");
			if (!recipientNumber.matches("^[0-9,\\+]+$")) {
			errorMsg += "Recipient Number should be digits only \n";
			}
		}		
		
		// On failure the text is kept in errorMessage, which showAlert's case 0 shows, and a toast
		// appears at once.
		if (!TextUtils.isEmpty(errorMsg)) {
			         
			errorMessage = errorMsg;
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_LONG);
			toast.show();
			return false;
		}
		
		return true;
	}

	
	/**
	 * Only ids 0, 3 and 6 show a dialog; any other id does nothing. Each dialog passes this
	 * fragment to its own callback object, which handles the button presses.
	 */
	protected void showAlert(int id) {	  
		     
		switch (id) {

			case 0:
				final MaterialDialog.Builder tclose = new MaterialDialog.Builder(
						getActivity()).contentColorRes(R.color.primarytext)
						.content(errorMessage)
						.positiveText("Ok").titleColorRes(R.color.primarycolor)
						.title(dialogTitle)
						.callback(new InviteDialogCallback(this));
				tclose.show();
						
			break;
			case 3:				
				final MaterialDialog.Builder minive = new MaterialDialog.Builder(
						getActivity())
						.contentColorRes(R.color.primarytext)
						.content("To use your Kestrel Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
						.positiveText("Go to Settings").negativeText("Cancel").titleColorRes(R.color.primarycolor)
						.title("Set Default Country")
						.callback(new InviteSettingsDialogCallback(this));
				minive.show();
			break;			
			case 6:
				
				// Not cancelable, so it can only be left through its Ok button and that callback.
				final MaterialDialog.Builder sdialog = new MaterialDialog.Builder(getActivity())
						.content(
								"Unable to connect to server. Check your data connection for internet")
						.positiveText("Ok").cancelable(false).titleColorRes(R.color.primarycolor)
						.title("Connection Error")
						.callback(new InviteFinishDialogCallback(this));
				sdialog.show();
			break;
		}
	}
	
	/**
	 * Runs after onCreateView, so completionView is already bound here. Suggestions start at 4
	 * typed characters, the same contact cannot be added twice, and tapping a token deletes it.
	 * The loader id here must match the one checked in onCreateLoader, swapContactCursor and
	 * onLoaderReset.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);		     
		contactAdapter = new AvatarLoader(getActivity(),getResources().getDrawable(R.drawable.picture_blank_square)); 
		contactSuggestionAdapter = new ContactLookupAdapter(getActivity(),null,contactAdapter,R.layout.contact_item,new String[]{"display_name"},new int[]{R.id.ContactName});         
	    contactSuggestionAdapter.setFilterQueryProvider(this);         
	    completionView.setThreshold(4);
	    completionView.allowDuplicates(false);	
		completionView.setTokenClickStyle(com.tokenautocomplete.TokenCompleteTextView.TokenClickStyle.Delete);		
		completionView.setAdapter(contactSuggestionAdapter);
		getLoaderManager().initLoader(68254023,  null, this); 		
		
	}
	
	 @Override
     public void onResume() {
         super.onResume();		
			// Re-read on each resume, so a country changed while the fragment was paused takes
			// effect.
			SharedPreferences mysettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
			defaultCountry = mysettings.getString("DefaultCountry","");
             
     }	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		setHasOptionsMenu(true);
		
		      

		// Without a container no view is built, and the fields below stay null.
		if (container == null) {
			return null;
		}	
		
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.tana_smsinvite, container, false);
		
		TextView t = (TextView) layout.findViewById(R.id.dialog_title);
		t.setText("Free SMS Invite");
		
		 SharedPreferences mysettings = PreferenceManager.getDefaultSharedPreferences(getActivity());			
			username = mysettings.getString("username","");
		    password = mysettings.getString("password","");
		
		spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
		spinner = (Spinner) layout.findViewById(R.id.spinner1);		
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Needs spinner and spinnerAdapter, which is why it runs only after both are set.
		loadCountries();		
		
		messageInput = (EditText) layout.findViewById(R.id.editText2);
		completionView = (ContactsCompletionView)layout.findViewById(R.id.MultiAutoCompleteTextView1);		
		
		 // Extras are only used once per fragment instance, because of addressesLoaded.
		 Bundle b = getActivity().getIntent().getExtras();
 		 
  	  	   if(b!=null && !addressesLoaded) {
  	  	   
  	  			   try {
	  	  			   // Spaces are removed before splitting, so "555 1, 666" becomes the two
	  	  			   // tokens "5551" and "666", each using the number as its name too. A missing
	  	  			   // "address" throws here, so addressesLoaded stays false and the data URI
	  	  			   // can still supply recipients.
	  	  			   String addrs = b.getString("address").replace(" ", "");
	                   String[] addressList = addrs.split(",");	
	                   for (int i=0; i<addressList.length; i++) {
	                	completionView.addObject(new ContactToken(addressList[i],addressList[i],null,null));	                    
	           		   }  
	                   addressesLoaded = true;
	  	  			   
  	  			   } catch(Exception e) {}
  	  			   
	  	  			   try {
	                   
	  	  				// In its own try, so the ad text and bodyPrefix are still set when the
	  	  				// address part failed.
	  	  				inviteText = SmileySpanner.buildSmileySpans(getActivity().getApplicationContext(), getActivity().getString(R.string.TellaFriendDefaultAd));
			   			
			  			messageInput.setText(inviteText);
			  			bodyPrefix = b.getString("body");
			  			
	  	  				   } catch(Exception e) {}
	           		   
 	  	  }
  	  	   
  	  	 Intent b1 = getActivity().getIntent();
  	  	
  	  	 try {
	  	  	  // Shared text is not shown; it only becomes bodyPrefix, while the editor gets the
	  	  	  // default ad. Without EXTRA_TEXT, toString throws and the catch skips this block.
	  	  	  String data = b1.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
	  	  	  
	  		  if (data!=null) {
	  			  inviteText = SmileySpanner.buildSmileySpans(getActivity().getApplicationContext(), getActivity().getString(R.string.TellaFriendDefaultAd));			   			
	  			  messageInput.setText(inviteText);
	  			  bodyPrefix = data;
	  			  
	  			  }
		  		  } catch(Exception e){}  	 
  	  	 
  	  	 try {
  	  	  // For a URI such as sms:123,456 the scheme-specific part "123,456" becomes two tokens; a
  	  	  // missing URI throws and is ignored.
  	  	  String s2 = b1.getData().getSchemeSpecificPart();
  	  	   
  		  if (s2!=null && !addressesLoaded) {
  				
  			   String[] addressList = s2.replace(" ", "").split(",");	
  			   for (int i=0; i<addressList.length; i++) {
  			    	completionView.addObject(new ContactToken(addressList[i],addressList[i],null,null));	                    
  			   	  }  
  			    addressesLoaded = true;
  			  }
  	  	 } catch(Exception e){}
  	  	 
	  	defaultCountry = mysettings.getString("DefaultCountry","");		
		
		
		
		final ImageButton b2 = (ImageButton) layout.findViewById(R.id.imageButton1);
		b2.setOnClickListener(new InviteContactPickClickListener(this));	
		
	
	    
		final ImageView sendButton = (ImageView) layout.findViewById(R.id.button2);
		sendButton.setOnClickListener(new InviteSendClickListener(this));	
				
		
		
		return layout;	
	}
	
	/**
	 * Handles three request codes: 1234 for speech results, 1014 for a picked smiley and 1001 for
	 * a picked phone number.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override	public void onActivityResult(int requestCode, int resultCode, Intent data) {		 
				   
		if (requestCode == 1234) {
		        if (resultCode == android.app.Activity.RESULT_OK) {
		          // Shows up to five spoken phrases in a list dialog with Cancel and Retry;
		          // tapping a phrase goes to a listener given this fragment and the list.
		          ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		          AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());    		
		    	  alert.setTitle("Results");
		    	  alert.setNegativeButton("Cancel", new DialogDismissListener(this) );
		    	  alert.setPositiveButton("Retry", new DialogDismissAndRetryListener(this));
		    	  final ListView lv = new ListView(getActivity());
		    	  lv.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.main,
		    			  R.id.textView1,textMatchList));
		    	  alert.setView(lv);
		    	  
		    	  // Kept in a field so the dialog can be reached after this method returns.
		    	  resultsDialog = alert.create();
		    	  resultsDialog.show();
		    	  lv.setOnItemClickListener(new ContactItemClickListener(this, lv));
		          
		        }
		      }
		
		super.onActivityResult(requestCode, resultCode, data);	
		
		if (requestCode == 1014) {
			if (resultCode == getActivity().RESULT_OK) {
				EditText editTextField = (EditText) getView()
						.findViewById(R.id.editText2);
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The extra holds a drawable resource id, which is turned into one image span
					// through Html.fromHtml and an image getter built with that id.
					Integer smiley = extras.getInt("smiley");
					 Editable cursorPosText = editTextField.getText();
					 SpannableStringBuilder ssb = new SpannableStringBuilder();
					    	
					  InviteImageGetter sig = new InviteImageGetter(this, smiley);
					  Spanned spanned = Html.fromHtml("<img src='" + getResources().getDrawable(smiley) + "'/>", sig, null);
			    	  
					  ssb.append(cursorPosText);
					  // The smiley goes in at the caret: with text "ab" and the caret at 1 the
					  // result is "a", smiley, "b"; with the caret at 2 or empty text it is
					  // appended.
					  if (ssb.length() == 0 || editTextField.getSelectionStart()==editTextField.length()) {
						  ssb.append(spanned);
					  } else {
		    		  ssb.insert(editTextField.getSelectionStart(), spanned);	
					  }
					  
					  editTextField.setText(ssb);
					  // setText resets the caret, so it is moved to the end explicitly.
					  editTextField.setSelection(editTextField.length());										
					
			     }				
		    }
		}
		
		
		switch (resultCode) {
			case android.app.Activity.RESULT_OK:
				switch (requestCode) {	
					
					// The returned URI's last segment is a phone data row _id, used to read that
					// row's number, name and lookup key into a new token; any failure adds
					// nothing, and the cursor is still closed.
					case 1001:
			              Cursor c = null;			
			              try {
			              Uri contactData = data.getData();	        		            
			              String id = contactData.getLastPathSegment();
			              c = getActivity().getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone._ID + " = ? ", new String[]{id}, null); 
			              int column = c.getColumnIndex(CommonDataKinds.Phone.NUMBER);
			              if (c.moveToFirst()) {   
			            	String phoneNo = c.getString(column);
			            	String name = c.getString(c.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
			            	String lookup = c.getString(c.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY));
			            	
			              ((ContactsCompletionView) getView().findViewById(R.id.MultiAutoCompleteTextView1)).addObject(new ContactToken(name,phoneNo,id,lookup));
			              }    
			              } catch (Exception e) {} finally {
			            	  if(c != null)
			            		  c.close();
			              }
				  		 
						break;

				}
				break;	    	
		}
		
		
     }
	
	
	
	
	/**
	 * Asks for free-form speech and up to five results; onActivityResult matches the 1234 request
	 * code.
	 */
	final void startSpeechRecognition() {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
        i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Add text from Speech");
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		startActivityForResult(i, 1234);
    }

	 
	 
	 /**
	  * Copies the text into draftSpanned, then finds, for each image span, the first emoji map
	  * entry with the same bitmap, in the map's insertion order, and puts that entry's key in
	  * place of the span. currentSpanned is copied again after each change because later span
	  * offsets move: replacing a one-character span at index 3 with a three-character code shifts
	  * every later span by 2. Spans without a match stay as they are. The result is always false.
	  */
	 @SuppressWarnings("unused")
		public boolean replaceSmileysWithCodes(Spanned currentText) {

			 SmileySpanner smileySpanner = new SmileySpanner();
			 LinkedHashMap<String,Integer> sMap  = SmileySpanner.getEmojiMap();
			 
			 ImageSpan[] emojifiedSpans = currentText.getSpans(0, currentText.length(), ImageSpan.class);
			 
			 draftSpanned.clear();
			 draftSpanned.append(currentText);
			 SpannableStringBuilder currentSpanned = new SpannableStringBuilder(draftSpanned);
			 int start = 0;
			 int end = 0;
			 String key;
			 
			 for (int i=0; i<emojifiedSpans.length; i++) {
				 
				 
				 for (Map.Entry<String, Integer> entry : sMap.entrySet()) {
					String sk = entry.getKey();
					
					Integer sv = entry.getValue();
					ImageSpan smiley = new ImageSpan(getResources().getDrawable(sv));
					
					if (smileySpanner.areSameBitmap(smiley, emojifiedSpans[i])) {
						
						key = sk;
						start = currentSpanned.getSpanStart(emojifiedSpans[i]);
						end = currentSpanned.getSpanEnd(emojifiedSpans[i]);
						
						
						draftSpanned.replace(start, end, "");
						draftSpanned.insert(start, key);
						currentSpanned = new SpannableStringBuilder(draftSpanned);
						break;
						
						
						
					}
					
				}
				 
				 
			 }    

			 
			
			
			return false;
		}
	
	
	



    /**
     * Joins the typed recipient text and the numbers of all tokens
     * into a comma separated list.
     */
    public String getRecipientNumbers() {
      	// Typed text has ",," removed and is trimmed, and becomes null if nothing is left, so
      	// token numbers can start the list.
      	String recipients = completionView.getText().toString();
      	recipients = recipients.replace(",,", "");
		recipients = recipients.trim();      	
      	if (TextUtils.isEmpty(recipients)) {
      		recipients = null;
      	} 
      	
      	List<Object> objects = completionView.getObjects();
      	 final int size = objects.size(); 
	     for(int i = 0; i < size; i++) {
	           Object obj = objects.get(i);
	           if(obj instanceof ContactToken) {
	                ContactToken token = (ContactToken)obj;
	                obj = token.getNumber();
	           }
	          if (obj!=null) {	        	  	        	  
	        	  // Token numbers are trimmed and have spaces removed: typed "0800" plus tokens
	        	  // "555 1" and "666" gives "0800,5551,666" before deduplication.
	        	  String newNum = ((String) obj).trim();
	        	  newNum = newNum.replace(" ", "");
	        	  recipients = recipients == null ? newNum : recipients.concat(",").concat(newNum);	        	 
	          }
	                
	      }   
	      // Deduplication runs only on a non-empty list; with no text and no tokens the result is
	      // null.
	      recipients = TextUtils.isEmpty(recipients) ? recipients : ChatMessageUtils.dedupeCommaList(recipients);
      	 return recipients;
    }
    
    
    
	
	 /**
	  * Empties the spinner and starts a thread that gets this fragment and a result handler. The
	  * spinner is bound to the emptied adapter at once, before the thread produces anything.
	  */
	 public void loadCountries() {
		 	
		 	spinnerAdapter.clear();
		 	InviteSenderIdResultHandler resultHandler = new InviteSenderIdResultHandler(this);
	        InviteSenderIdThread myThread = new InviteSenderIdThread(this,resultHandler);	        
	        myThread.start();
	   	    spinner.setAdapter(spinnerAdapter);
			
	   	   
		}
	
	
	
	
	/**
	 * Empty input lists every contact with a phone number, starred first and then by name.
	 * Otherwise each digit becomes its entry in the t9lookup array, '+' stays as is and any other
	 * character becomes a class with both cases, so "ab+" gives the GLOB pattern "[aA][bB]+*".
	 * Matches are ordered by starred, times contacted, last contact time, then name.
	 */
	public Cursor runQuery(CharSequence s) {	      
        
        if(s == null || s.length() == 0) {
        	cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,ContactsProjection.PROJECTION, "has_phone_number=1" , null, "starred DESC, display_name");
        	return cursor;	
		}
		String[] t9look = getResources().getStringArray(R.array.t9lookup);		
		
		
		StringBuilder query = new StringBuilder();
		String queryS = s.toString();
		int qlen = queryS.length();
		
		for(int i=0;i<qlen;i++){
			int c = queryS.charAt(i);
			if(c>='0' && c<='9') {
				c -= '0';
				query.append(t9look[c]);
			} else if (c == '+'){
				query.append((char) c);
			} else {
				query.append("[" + Character.toLowerCase((char) c) + Character.toUpperCase((char) c) + "]");
			}
		}  
	
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		
		String where = "(has_phone_number = 1)" + " AND " + ContactsContract.Contacts.DISPLAY_NAME + " GLOB ?";
		
		String[] whereArgs = new String[] {""+query.toString()+"*"};
		String order = new StringBuilder()
		.append(ContactsContract.Contacts.STARRED)
		.append(" DESC,")
		.append(Contacts.TIMES_CONTACTED + " DESC,")
		.append(Contacts.LAST_TIME_CONTACTED + " DESC, ")
		.append(Contacts.DISPLAY_NAME).toString();
		// The new cursor replaces the field's reference, and onDestroy closes whatever it holds
		// last.
		cursor = getActivity().getContentResolver().query(uri, ContactsProjection.PROJECTION, where, whereArgs, order);
		return cursor;
		
		
    }
	
	@SuppressLint("InlinedApi")
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only the suggestion loader id gets a loader; any other id returns null.
		Loader<Cursor> loader = null;
		
	 	switch (id) {
	       
	    case 68254023:
	    	loader =  new CursorLoader(getActivity(), ContactsContract.Contacts.CONTENT_URI, ContactsProjection.PROJECTION, "has_phone_number=1" , null, "starred DESC, display_name");
	        break;  	  

	        }
	  
		return loader;
	}
	
	/**
	 * Gives the finished cursor to the suggestion adapter; exceptions from the swap are ignored.
	 */
	public void swapContactCursor(Loader<Cursor> loader, Cursor cursor) {			  

		switch (loader.getId()) {
		case 68254023:
			try {
				contactSuggestionAdapter.swapCursor(cursor);
			} catch (Exception e) {}
			break;	

		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		switch (loader.getId()) {
		case 68254023:
			try {
				// Drops the adapter's cursor so it stops using the data the loader is releasing.
				contactSuggestionAdapter.swapCursor(null);
			} catch (Exception e) {}
			break;	

		}

	}
	
	
	

}
