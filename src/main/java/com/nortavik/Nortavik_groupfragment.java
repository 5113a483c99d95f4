/*
 * Lets the user write one SMS for a stored contact group, with smileys, and on destroy saves or
 * deletes the matching draft in the system SMS provider. onCreateView fills the editor from the
 * launching intent and loads group names from the aggregator provider into a spinner. It also sets
 * up the route spinner and wires click listeners. The smiley picker is started with request code
 * 1014, and onActivityResult puts the chosen smiley into the editor as an image span. Before
 * saving, replaceImageSpans turns those spans back into their text codes in the shared
 * messageBuilder. getGroupNumbers turns the selected group into a comma-separated, duplicate-free
 * list of digit-only numbers, which becomes the draft address.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.drasarex.tana.compression.EmailChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Nortavik_groupfragment extends Fragment   {

	String defaultCountry;
	/**
	 * Reused buffer. replaceImageSpans clears it and refills it with the editor text, with smiley
	 * images turned back into their codes, and onDestroy reads the result from it.
	 */
	SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
	Uri smsUri;
	String messageBody;
	String username;
	String password;
	EditText messageInput;
	private Dialog dialog = null;
    String errorMessage;
	Spinner groupSpinner;
	String errorTitle;
	/**
	 * Set once the intent's "body" extra has been copied into the editor, so this fragment
	 * instance does not copy it again when its view is recreated.
	 */
	private boolean extrasHandled = false;
	Spanned convertedText;
	ArrayList<HashMap<String, String>> sendResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> priceResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> senderIdResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> groups = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> groupInfo = new HashMap<String, String>();
	/**
	 * Text the editor was filled with at start. onDestroy uses it as a prefix to find the draft
	 * that was opened, so that draft is updated instead of a new one being added.
	 */
	String originalBody;

	@Override
	public void onStop() {
		
				super.onStop();
				
				
			}
	
	@Override
	public void onStart() {
	
				super.onStart();

			}

    @Override
    public void onDestroy(){
    	super.onDestroy();
        // With smsUri unset, the text is saved as a draft; otherwise the else branch deletes the
        // matching drafts.
        if(smsUri == null) {
		// Comma-joined numbers of the group selected now, or null when no member gives a usable
		// number.
		String groupNumbers = getGroupNumbers(String.valueOf(groupSpinner.getSelectedItem()));

			try{
			// A failure here is ignored and leaves messageBody at its earlier value, so the save
			// below may use older text or be skipped.
			replaceImageSpans(messageInput.getText());
				 messageBody = messageBuilder.toString();
			}catch(Exception e){

			}
			
			if(!TextUtils.isEmpty(messageBody)){
				
				ContentValues values = new ContentValues();
				values.put("address",  groupNumbers);
				values.put("body", messageBody);
				// Type 3 marks a draft in the system SMS provider; the queries below match on the
				// same value.
				values.put("type", "3");
				
				ContentValues convvalues = new ContentValues();
				convvalues.put("address", groupNumbers);
				convvalues.put("msg", messageBody);
				
				if(!TextUtils.isEmpty(originalBody)){
				Uri threadUri = Uri.parse("content://sms/");
				// Finds drafts whose body starts with the text the editor was filled with. With
				// several matches, moveToLast takes the last row in the provider's default order.
				Cursor cursorV = getActivity().getContentResolver().query(threadUri, null, "type =? and body like ? ", new String[]{"3", originalBody + "%"}, null);
			      if (cursorV.moveToLast()) {

					    try{

							final String idF =  cursorV.getString(cursorV.getColumnIndex("_id")).toString();
                            // The aggregator's draft entry is keyed by the SMS row id, so both
                            // stores are updated with the same id and stay matched.
                            getActivity().getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, convvalues, "thirdpartyid=? and type =? and typeextra =?", new String[]{idF, "sms", ChatMessageUtils.DRAFT_TYPE});
					          getActivity().getContentResolver().update(Uri.parse("content://sms/"), values, "_id =?", new String[]{idF});

						    }                
					        
					        catch(Exception e){
					        	e.printStackTrace();
					        }
			      }else{
			    
			   // No draft with this prefix exists, so a new one is added.
			   getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values); 
			      }
			      try{
			    	  cursorV.close();
			      }catch(Exception e){
			    	  
			      }
				}else{
					
			 getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values); 
			 // The saved text is put back on the activity's intent as "body", so a fragment later
			 // created from that intent starts with it.
			 getActivity().getIntent().putExtra("body", messageBody);
				}
			}
        }else{
        	 if(TextUtils.isEmpty(originalBody)){
        		 // With no starting text, the current text acts as the prefix, so both LIKE
        		 // patterns have a value.
        		 originalBody = messageBody;
        	 }
          
            Uri threadUri = Uri.parse("content://sms/");
			// Only drafts (type 3) are deleted, and only those whose body starts with the original
			// text or the current text, newest first. Without an original text, the current text
			// stands for it.
			Cursor cursorV = getActivity().getContentResolver().query(threadUri, null, "type =? and (body like ? or body like ?) ", new String[] { "3", originalBody + "%", messageBody.concat("%") }, "date desc");
			if (cursorV.moveToFirst()) {

				do {
					try {
					    final String id = cursorV.getString(cursorV.getColumnIndex("_id")).toString();
						Uri uriSmsURI = Uri.parse("content://sms/" + id);
						// Each delete has its own try block, so one failed row does not stop the
						// rest.
						getActivity().getContentResolver().delete(uriSmsURI, null, null);
					} catch (Exception e) {

					}
				} while (cursorV.moveToNext());
  
			}
			
			
			try{
				cursorV.close();
			}catch(Exception e){
				
			}
			 
        }
		
	}
	
	  /**
	   * Posts jsonReq as the form field "message" and returns the parsed reply. It blocks the
	   * calling thread until the call ends, so it must not run on the main thread. It returns null
	   * for a reply outside 200–299, for a connect time over four seconds, or for any other
	   * failure, which is only logged; callers must check for null.
	   */
	  public JSONObject postJson(String url, JSONObject jsonReq)
				  {
		  
		JSONObject jObj = null;
		 try {
			 OkHttpClient client = new OkHttpClient();
	            client.setConnectTimeout(4, TimeUnit.SECONDS);
	            
	            RequestBody requestBody = new FormEncodingBuilder().add("message", jsonReq.toString()).build();

	            Request request = new Request.Builder()
	                    .url(url)
	                    .header("Content-type", "application/json; charset=iso-8859-1")
	                    .post(requestBody)
	                    .build();

	            Response response = client.newCall(request).execute();
	           
	            if(response.isSuccessful()){
	            	String body = response.body().string();
	            	jObj = new JSONObject(body);
	            }
		   }
		   catch(Exception e)
		   {
			   Log.e("log_tag", "Error in http connection "+e.toString());
			   
		   }
		 
		 return jObj;

		  }
	
	
	/**
	 * Always returns true; no state is checked.
	 */
	public boolean isReady() {
		
		return true;
	}
	
	/**
	 * Shows one of four dialogs by id (0, 3, 6 or 7); any other id does nothing. Cases 0 and 7
	 * read errorMessage and errorTitle, so set both before calling.
	 */
	protected void showDialog(final int DIALOG_ID) {
		switch(DIALOG_ID){
		
		case 0: 
			
			 new MaterialDialog.Builder(getActivity())
	         .contentColorRes(R.color.primarytext)
	         .content(errorMessage)
	         .positiveText("Ok")
	         .titleColorRes(R.color.primarycolor)
	         .title(errorTitle)
	         .callback(new GroupDialogCallback(this))
	         .show();
			break;
		case 3: 
			 new MaterialDialog.Builder(getActivity())
	         .contentColorRes(R.color.primarytext)
	         .content("To use your Lumo Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
	         .positiveText("Go to Settings")
	         .negativeText("Cancel")
	         .titleColorRes(R.color.primarycolor)
	         .title("Set Default Country")
	         .callback(new GroupSettingsDialogCallback(this))
	         .show();
			break;
		case 6: 
			
			  
			 new MaterialDialog.Builder(getActivity())
	         .content("Unable to connect to server. Check your data connection for internet")
	         .positiveText("Ok")
	         .cancelable(false)
	         .titleColorRes(R.color.primarycolor)
	         .title("Connection Error")
	         .callback(new GroupFinishDialogCallback(this))
	         .show();
			break;
		case 7: 
			 new MaterialDialog.Builder(getActivity())
	         .contentColorRes(R.color.primarytext)
	         .content(errorMessage)
	         .positiveText("Ok")
	         .titleColorRes(R.color.primarycolor)
	         .title(errorTitle)
	         .callback(new GroupExitDialogCallback(this))
	         .show();
			break;
		
			
		}
	}
	
	@Override
    public void onResume(){
        super.onResume();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read again on each resume, so a country saved in settings while the fragment was paused
        // is used on return.
        defaultCountry = sharedPrefs.getString("DefaultCountry", ""); 
     
    }
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Inflate the layout for this fragment
		 setHasOptionsMenu(true);

		 // Without a container, nothing is inflated and the fragment has no view, so getView() in
		 // onActivityResult would return null.
		 if (container == null) {
	            return null;
	        }
		 
		 LinearLayout lay = (LinearLayout) inflater.inflate(R.layout.tana_smsnewgroup, container, false);
		 TextView mTitle = (TextView) lay.findViewById(R.id.dialog_title);
		 messageInput = (EditText) lay.findViewById(R.id.editText2);

			mTitle.setText("Group SMS");
        
		 SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	        username =  sharedPrefs.getString("username", "");
	        password =  sharedPrefs.getString("password", "");
	        
		    ArrayAdapter<String> spinnerAdapter3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
	        groupSpinner = (Spinner)lay.findViewById(R.id.spinner4);
	        spinnerAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinnerAdapter3.clear();
	        /**
	         Check if we were started with extras in the intent
	         */
	        Bundle extras = getActivity().getIntent().getExtras();
	        // Skipped once extrasHandled is set. A missing "body" makes the spanner call fail into
	        // the catch, which leaves the editor empty.
	        if(extras != null && !extrasHandled) {
	            // Convert the SMS body to a Spanned with smileys and display it in the EditText
	            try{
	                convertedText = SmileySpanner.buildSmileySpans(getActivity().getApplicationContext(), extras.getString("body"));
	               messageInput.setText(convertedText);
	               originalBody = extras.getString("body");
	                // We only want to grab the extras of our Intent once
	                extrasHandled = true;
	            }catch(Exception e){
	                //Oooops. If it was null we can't do anything
	            }
	        }

	         String action= null;
					final Intent i = getActivity().getIntent();
					
					try{
					// A missing EXTRA_TEXT makes toString throw into the catch below, which leaves
					// the text from "body" as it was. When both extras exist, this text wins
					// because it is set last and also replaces originalBody. Unlike "body", it is
					// applied on every view creation.
					action = i.getCharSequenceExtra(android.content.Intent.EXTRA_TEXT).toString();
					 
				        if(action != null){
				        	 String body =   action.toString();

								if(body!=null){ 
							        convertedText = SmileySpanner.buildSmileySpans(getActivity().getApplicationContext(), body);
							         messageInput.setText(convertedText);
							        originalBody = body;
								}          
					        }
					}catch(Exception e){
						
					}
		       


	        groups = getGroups();  

	        // Both null and empty lead to dialog 7. errorTitle is not set here, so it keeps its
	        // earlier value. If the dialog cannot be shown, the activity is closed.
	        if(groups == null){
	            errorMessage = "You have not yet created any Groups ";

                try{
	                showDialog(7); 
                }catch(Exception e){
                    getActivity().finish();
                }


	        } else if(groups.isEmpty()){
	            errorMessage = "You have not yet created any Groups ";

                try{
                    showDialog(7);
                }catch(Exception e){
                    getActivity().finish();
                }

	        }

	        // Names are added in the provider's order, ascending by name, so spinner position i
	        // matches groups.get(i).
	        for (int i1 = 0; i1 < groups.size(); i1++) {
	        	 
	        	spinnerAdapter3.add(groups.get(i1).get("groupname").toString());
	        	  
	        	  
	             }
	          groupSpinner.setAdapter(spinnerAdapter3); 
		
		// Create Spinner
				   
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
		
		Spinner spinner1 = (Spinner)lay.findViewById(R.id.spinner1);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
      EditText carriertext = (EditText)lay.findViewById(R.id.editText2);
   
        // On GSM devices the route list comes from newsms_route and the listener also gets
        // spinner2; on other devices it comes from newsms_routewifi.
        boolean hasgsm = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM);
        if (hasgsm) 
        {
    	
        	Spinner spinner2 = (Spinner)lay.findViewById(R.id.spinner2);
    		ArrayAdapter<CharSequence> spinner2Adapter = ArrayAdapter.createFromResource(getActivity(), R.array.newsms_route, android.R.layout.simple_spinner_item);
            spinner2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner2.setAdapter(spinner2Adapter);
            spinner2.setOnItemSelectedListener(new GroupCarrierSpinnerListener(this, spinnerAdapter,spinner1, spinner2));
			
        }else{
        	
        	Spinner spinner2 = (Spinner)lay.findViewById(R.id.spinner2);
    		ArrayAdapter<CharSequence> spinner2Adapter = ArrayAdapter.createFromResource(getActivity(), R.array.newsms_routewifi, android.R.layout.simple_spinner_item);
            spinner2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            
            spinner2.setAdapter(spinner2Adapter);
            
            spinner2.setOnItemSelectedListener(new GroupWifiRouteSpinnerListener(this, spinnerAdapter,spinner1));
			
        }
        
        SharedPreferences sharedPrefs3 = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read again here so the route listeners have a value before the first onResume runs.
        defaultCountry = sharedPrefs3.getString("DefaultCountry", "");
      
      ImageView send = (ImageView)lay.findViewById(R.id.button2);
   
      send.setOnClickListener(new SendClickListener(this));

        ImageView addbtn = (ImageView)lay.findViewById(R.id.imageView1);
        addbtn.setOnClickListener(new GroupButtonClickListener(this));

        addbtn = (ImageView)lay.findViewById(R.id.imageView3);
        // addbtn is reused for a second image, which gets its own listener.
        addbtn.setOnClickListener(new GroupSendClickListener(this));

      return lay;
	 }
	   
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  
		super.onActivityResult(requestCode, resultCode, data);

		// 1014 is the request code openSmileyPicker uses.
		if (requestCode == 1014) {
			  Activity activity = getActivity();
			  if (resultCode == Activity.RESULT_OK) {

			    EditText mComposeText = (EditText)getView().findViewById(R.id.editText2);
					
 
					
			    Bundle extras = data .getExtras();
			  
			    if (extras != null) {
			    	// A drawable resource id from the picker; Bundle.getInt gives 0 when "smiley"
			    	// is absent.
			    	Integer emoji = extras.getInt("smiley");

			    	Editable edit = mComposeText.getText();
			  
			    	final SpannableStringBuilder sb = new SpannableStringBuilder();
			    			GroupImageGetter imageGetter = new GroupImageGetter(this, emoji);
			    			// The img source is only a string built from the drawable. The shown
			    			// image comes from GroupImageGetter, which is given the resource id.
			    			final Spanned chachedSpan = Html.fromHtml("<img src='" + getResources().getDrawable(emoji)+ "'/>", imageGetter, null);
			    			
			    			sb.append(edit);
			    			// Appends the image when the editor is empty or the cursor is at the
			    			// end; otherwise inserts it at the cursor. For example, "hi there"
			    			// with the cursor at 2 gets the image between "hi" and " there".
			    			if(sb.length() == 0 || mComposeText.getSelectionStart() == mComposeText.length()){
			    				sb.append(chachedSpan);
			    			}else{
			    				
			    				sb.insert(mComposeText.getSelectionStart(), chachedSpan);
			    			}
			    			mComposeText.setText(sb);
			    			// The cursor always moves to the end, even after an insert in the
			    			// middle.
			    			mComposeText.setSelection(mComposeText.length());
			    }
			  }

			}

		}
	
	    final void openSmileyPicker() {
		  
		  Context context = getActivity().getApplicationContext();

		  Intent SmileyIntent = new Intent(context, Tana_smileyActivity.class);


		  // The result comes back in onActivityResult with the same code.
		  startActivityForResult(SmileyIntent, 1014);

		}
	    
    /**
     * Compares each ImageSpan with the drawable of every emoji-map entry and replaces the span
     * with the key of the first match. Spans with no match stay as images. The result is left in
     * messageBuilder, and the return value is always false.
     */
    public boolean replaceImageSpans(Spanned text) {
        SmileySpanner spanner=new SmileySpanner();
        
        LinkedHashMap<String,Integer> emoticons;
        
        emoticons=SmileySpanner.getEmojiMap();
		
        //replace smiley span with text
        
        ImageSpan [] imageSpans = text.getSpans(0, text.length(), ImageSpan.class);
        // Cleared first because the builder is a field kept between calls.
        messageBuilder.clear();
        messageBuilder.append(text);
       
        for(int isCount=0;isCount<imageSpans.length;isCount++)
        {
        	//check the span imageSpans[isCount] is equal to which value
        	for (Map.Entry<String, Integer> mapEntry : emoticons.entrySet()) {
        		
            	// A drawable is loaded for every entry for every span, so cost grows with spans
            	// times entries.
            	Drawable d=getResources().getDrawable(mapEntry.getValue());
            	ImageSpan source=new ImageSpan(d);
				if(spanner.areSameBitmap(source, imageSpans[isCount]))
				{
					int start=text.getSpanStart(imageSpans[isCount]);
					int end=text.getSpanEnd(imageSpans[isCount]);
					
					messageBuilder.replace(start, end, "");
					messageBuilder.insert(start, mapEntry.getKey());
					// Later span offsets are read from messageBuilder, which holds the same span
					// objects, so they reflect earlier replacements. With key ":)" in "a", image,
					// "b", image, the first image (1..2) becomes ":)", and the second moves from
					// 3..4 to 4..5.
					text=messageBuilder;
					
					break;
				}
            	}
        	
        }

        return false;
    }	
	    public String getGroupNumbers(String selectedgroup) {

            Cursor cursor = getActivity().getContentResolver().query(AggregatorContentProvider.aggregateGroupMembersUri, new String[]{"membername"}, "groupname = ?", new String[]{selectedgroup}, null);


            String GroupInfo = null;

                if (cursor.moveToFirst()) {

                    do {

                            String mobile_member = cursor.getString(cursor.getColumnIndex("membername"));

                            EmailChecker checker = new EmailChecker();

                            // Email addresses and values containing "@taname" are skipped; the
                            // rest lose + - ( ) and spaces. For example, "+1 (555) 010-2000"
                            // becomes "15550102000".
                            if (!checker.isEmail(mobile_member) && !mobile_member.contains("@taname")) {
                                mobile_member = mobile_member.replace("+", "");
                                mobile_member = mobile_member.replace("-", "");
                                mobile_member = mobile_member.replace("(", "");
                                mobile_member = mobile_member.replace(")", "");
                                mobile_member = mobile_member.replace(" ", "");

                                // Values that still hold other characters, such as letters or
                                // dots, are dropped.
                                if (android.text.TextUtils.isDigitsOnly(mobile_member)) {
                                    if (!TextUtils.isEmpty(GroupInfo)) {
                                        GroupInfo = GroupInfo.concat(",").concat(mobile_member);
                                    } else {
                                        GroupInfo = mobile_member;
                                    }

                                }

                            }

                    } while (cursor.moveToNext());


                }

            try {
                cursor.close();
            } catch (Exception e) {

            }
            // Returns null when no member gives a usable number.
            if (!TextUtils.isEmpty(GroupInfo)) {
                GroupInfo = removeDuplicateNumbers(GroupInfo);
            }

            return GroupInfo;
        }

	    public ArrayList<HashMap<String, String>> getGroups(){
	    	
	    	ArrayList<HashMap<String, String>> groups =  new ArrayList<HashMap<String, String>>();
	         
	          // Sorted ascending by name, which sets the spinner order.
	          Cursor cursor = getActivity().getContentResolver().query(AggregatorContentProvider.aggregateGroupsUri, null, null, null, "name"
                      .concat(" ASC"));

	          if(cursor.moveToFirst()){
	        	  do{
				  String groupid;
				  String groupname;
				  groupid = cursor.getString(cursor.getColumnIndex("_id"));
				  groupname = cursor.getString(cursor.getColumnIndex("name"));
				
				  HashMap<String, String> contactdetails = new HashMap<String, String>();
				  try{ 
	            		contactdetails.put("groupid", groupid);
	            	}catch(Exception e){
	            		contactdetails.put("groupid", "");
	            	}
				  try{ 
	            		contactdetails.put("groupname", groupname);
	            	}catch(Exception e){
	            		contactdetails.put("groupname", "");
	            	}
	            	
	            	groups.add(contactdetails);
				  
				
				  
	        	  }while(cursor.moveToNext());
	          }


              try {
                  cursor.close();
              }catch(Exception e){

              }

	          // Never null; empty when the provider has no groups.
	          return groups;
	    	
	    }
	    
	    /**
	     * Keeps the first occurrence of each number, in order. "111,222,111" splits into three
	     * items, the set keeps "111" and "222", and its toString "[111, 222]" loses its brackets
	     * and spaces to become "111,222".
	     */
	    public String removeDuplicateNumbers(String numbers) {
    		String[] idArray = numbers.split(",");
			LinkedHashSet<String> set = new LinkedHashSet<String>(Arrays.asList(idArray));
			return set.toString().replaceAll("(^\\[|\\]$)", "").replace(" ", ""); 
			
		}


}
