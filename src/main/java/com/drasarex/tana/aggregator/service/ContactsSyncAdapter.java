package com.drasarex.tana.aggregator.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {
	private final Context context;
	ContentResolver resolver;
	AesEncryptor encryptor;
	String defaultCountry, username;
	
	
	public ContactsSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		this.context = context;
		encryptor = new AesEncryptor();

	}
	
	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
		
		String defcountry = ChatMessageUtils.getNetworkCountryCode(context);
		SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The stored "DefaultCountry" preference wins; the network country code is only the
		// fallback when none was saved.
		defaultCountry = defPrefs.getString("DefaultCountry", defcountry);
		username = defPrefs.getString("username", "");
		
		HashMap<String, Long> localContactIds = new HashMap<String, Long>();
		HashMap<String, Long> currentContactIds = new HashMap<String, Long>();

		resolver = context.getContentResolver();
        Log.i("Contacts SyncAdapter", "performSync: " + account.toString());
        
        Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                  .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
                  .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
                  .build();
		Cursor c1 = resolver.query(uri, new String[] { BaseColumns._ID, ContactsContract.RawContacts.SYNC1 }, null, null, null);
		
        if (c1.moveToFirst()) {
            do {
            	// Keyed by SYNC1, which addContact fills with the service username, so a later
            	// response row can be matched to a raw contact this account already owns.
            	localContactIds.put(c1.getString(1),c1.getLong(0));
            	Log.d("Contacts SyncAdapter", "local contact id - "+c1.getLong(0)+" - username - "+c1.getString(1));
            } while (c1.moveToNext());
        }
       
		try {
		    c1.close();
		} catch (Exception e) {
			
		}
        
		JSONArray contactsarray = new JSONArray();
		
	    uri = ContactsContract.Contacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.Contacts.HAS_PHONE_NUMBER, "1").build();
		c1 = resolver.query(uri, new String[] { BaseColumns._ID, ContactsContract.Contacts.LOOKUP_KEY }, null, null, null);
	
        if (c1.moveToFirst()) {
            do {    	
                Log.d("Contacts SyncAdapter", "parsing through contact numbers - "+c1.getString(1));
                
                // Only phone rows of the current contact are read; several raw contacts merged
                // under one lookup key all show up here.
                Cursor rawcontacts = context.getContentResolver().query(Data.CONTENT_URI, new String[] { ContactsContract.Contacts.DISPLAY_NAME, Data.MIMETYPE, Phone.NUMBER, Phone.TYPE }, 
                		ContactsContract.Data.LOOKUP_KEY + "=? AND (" + Data.MIMETYPE + "=? )", new String[] { 
                        c1.getString(1), Phone.CONTENT_ITEM_TYPE
                }, Data.MIMETYPE + " DESC");
                
    	        if (rawcontacts.moveToFirst()) {
    	            do {

    	            	
    	                String number = rawcontacts.getString(2);
    	                JSONObject messageJson = new JSONObject();
    	      
    	                // The first non-empty phone number is sent and the break below ends the
    	                // loop, so a contact with several numbers contributes one entry only.
    	                if(!TextUtils.isEmpty(number)) {
    	                	// Without a default country the number is only stripped of separators
    	                	// and sent as typed, with no international prefix.
    	                	if(!TextUtils.isEmpty(defaultCountry)) {
    	                		number = number.replace("-", "");
    	                		number = number.replace(" ", "");
    	                		number = number.replace("(", "");
    	                		number = number.replace(")", "");
    	                		// Example with default country "254": "0712-345 678" becomes
    	                		// "0712345678" and then "+254712345678".
    	                		number = formatPhoneNumber(number);

    	                		Log.d("Contacts SyncAdapter", "phone number - "+number);
    	                		 try {
    	 							messageJson.put("contactid", AesEncryptor.bytesToHex(encryptor.encrypt(String.valueOf(c1.getLong(0)))));
    	 							messageJson.put("number", AesEncryptor.bytesToHex(encryptor.encrypt(number)));
    	 							if(!TextUtils.isEmpty(rawcontacts.getString(0)))
    	 								messageJson.put("name", AesEncryptor.bytesToHex(encryptor.encrypt(rawcontacts.getString(0))));
    	 					
    	 							// Each entry is the object's JSON text, so the payload is an
    	 							// array of strings, not of nested objects.
    	 							contactsarray.put(messageJson.toString());
    	 						} catch (Exception e) {
    	 							e.printStackTrace();
    	 						}
    	                		// The key is the contact id as text; this map is filled but never
    	                		// read in this method.
    	                		currentContactIds.put(c1.getString(0), c1.getLong(0));
    	                		break;

    	                	} else {
                            	number = number.replace("-", "");
                        		number = number.replace(" ", "");
                        		number = number.replace("(", "");
                        		number = number.replace(")", "");
                        		
                        		Log.d("Contacts SyncAdapter", "phone number - "+number);
                        		 try {
   	 							messageJson.put("contactid", AesEncryptor.bytesToHex(encryptor.encrypt(String.valueOf(c1.getLong(0)))));
    	 							messageJson.put("number", AesEncryptor.bytesToHex(encryptor.encrypt(number)));
    	 							if(!TextUtils.isEmpty(rawcontacts.getString(0)))
    	 								messageJson.put("name", AesEncryptor.bytesToHex(encryptor.encrypt(rawcontacts.getString(0))));
    	 							contactsarray.put(messageJson.toString());
    	 						} catch (Exception e) {
    	 							e.printStackTrace();
    	 						}
    	                		 
    	 						currentContactIds.put(c1.getString(0), c1.getLong(0));
                            	break;
                            	}
    	                }
    			    } while (rawcontacts.moveToNext());
    	        }

    	        try {
    	        	rawcontacts.close();
    			} catch (Exception e) {
    				
    			}
            } while (c1.moveToNext());
        }

        try {
			c1.close();
		} catch (Exception e) {
			
		}
        
        JSONObject contactssync = new JSONObject();
    	
    	// Nothing is posted when no contact had a phone number, so an empty address book never
    	// reaches the server.
    	if(contactsarray!= null && contactsarray.length()>0) {

	    	try {
	    		contactssync.put("code", AesEncryptor.bytesToHex(encryptor.encrypt("TANA")));
				contactssync.put("user", AesEncryptor.bytesToHex(encryptor.encrypt(username)));
				contactssync.put("type", AesEncryptor.bytesToHex(encryptor.encrypt("contactssync")));

				contactssync.put("payload", contactsarray);	
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			// postJson returns null on a network error or a non-2xx reply; the getJSONArray call
			// below then throws and the catch drops the whole response.
			JSONObject JSONResponse = postJson(context.getString(R.string.tana_contactssync), contactssync);
			try {
				JSONArray jsonMainNode = JSONResponse.getJSONArray("message");
				
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject jsonObject = jsonMainNode.getJSONObject(i);
					Log.d("Contacts Sync Sucessfully retrieved", jsonObject.toString());
				    // A row missing any of the five fields is skipped on its own without stopping
				    // the other rows.
				    try {  
	 	 				String contactid = jsonObject.getString("contactid");
	 	 				String tananame = jsonObject.getString("username");
	 	 				String number = jsonObject.getString("number");
	 	 				String email = jsonObject.getString("email");
	 	 				String name = jsonObject.getString("name");
	 	 				
	 	 				// An unknown username gets a new raw contact; a known one is updated
	 	 				// through its raw contact id held in localContactIds (the contactid the
	 	 				// server sends back is the phone's own contact, not the app's raw contact).
	 	 				if(!localContactIds.containsKey(tananame)) {
	 	 					ContactsWriter.addContact(context, account, name, tananame, number, email);
	 	 				} else {
	 	 					ContactsWriter.updateContact(localContactIds.get(tananame), context, email, tananame);
	 	 				}
	
	 	 			} catch (Exception e) {
	 					e.printStackTrace();
	 				}
	
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		
    	}
	}
 

	
	/**
	 * Only numbers with a leading zero change: "00" becomes "+", and a single "0" is replaced by
	 * "+" and the default country code. All other input is returned as is.
	 */
	private String formatPhoneNumber(String numb) {
		
		String number = numb;
		
		String country = defaultCountry;
		
		if(number.startsWith("0")) {
			if(number.startsWith("00")) {
				// Example: "00441234" becomes "+441234".
				number = number.replaceFirst("00", "+");
			} else { // we have a localized number
				// replace the leading zero with the default country prefix
				number = "+".concat(number.replaceFirst("0", country));
			}
		}
		
		return number;
	}
	
	/**
	 * Sends the JSON as a form field named "message" and returns the parsed reply. Returns null on
	 * failure or a non-2xx status, so callers must expect null.
	 */
	public JSONObject postJson(String url,JSONObject Postingjson){
		String result = "";

		try{
			OkHttpClient client = new OkHttpClient();
			// 4 second connect timeout
			client.setConnectTimeout(4, TimeUnit.SECONDS);
			
			 RequestBody body = new FormEncodingBuilder()
		        .add("message", Postingjson.toString())
		        .build();

			  Request request = new Request.Builder()
				.url(url)
		        .header("Content-type", "application/json; charset=iso-8859-1")
		        .post(body)
		        .build();

			    Response response;
				// execute blocks, which is allowed here because onPerformSync runs on the sync
				// adapter's background thread.
				response = client.newCall(request).execute();
			    if (response.isSuccessful()) {
			    	result = response.body().string();

			        return new JSONObject(result);  
			    }
			}catch(Exception e){
			e.printStackTrace();

				Log.e("log_tag", "Error in http connection "+result);
				return null;
			}
		return null;
	}
	
}
