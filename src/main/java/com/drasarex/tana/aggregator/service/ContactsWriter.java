package com.drasarex.tana.aggregator.service;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.drasarex.tana.R;

import java.util.ArrayList;

public class ContactsWriter {	
	/**
	 * Builds one raw contact under the sync account plus its name and six app data rows, applied
	 * in one batch so the provider writes them together or not at all.
	 */
	public static void addContact(Context context, Account account, String contactname, String tananame, String number, String email) {

	    Log.i("TanaMe Contacts Manager", "Adding contact: " + contactname);

	    ArrayList<ContentProviderOperation> operationList =  new ArrayList<ContentProviderOperation>();  
	    	ContentProviderOperation.Builder builder = 
				ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
			builder.withValue(RawContacts.ACCOUNT_NAME, account.name);
			builder.withValue(RawContacts.ACCOUNT_TYPE, account.type);
			// SYNC1 holds the service username; the sync adapter reads it back to tell which
			// people already exist.
			builder.withValue(RawContacts.SYNC1, tananame);
			operationList.add(builder.build());
		
	        builder = 
	                ContentProviderOperation.newInsert(Data.CONTENT_URI);
	        // Back reference 0 points at the raw contact insert, which must stay first in the list
	        // or every data row links to the wrong id.
	        builder.withValueBackReference(
	                    StructuredName.RAW_CONTACT_ID, 0);
	        builder.withValue(Data.MIMETYPE, 
	                    StructuredName.CONTENT_ITEM_TYPE);
	        builder.withValue(StructuredName.DISPLAY_NAME, contactname);
	        operationList.add(builder.build());
	    
	        builder =
                ContentProviderOperation.newInsert(Data.CONTENT_URI);
	        builder.withValueBackReference(
	                    Data.RAW_CONTACT_ID, 0);
	        builder.withValue(Data.MIMETYPE, 
	        		context.getString(R.string.TANAGENERAL_MIMETYPE_ITEM));
	        builder.withValue(Data.DATA1, tananame);
	        builder.withValue(Data.DATA2, 
	        		context.getString(R.string.TANA_ContactGENERAL));
	        builder.withValue(Data.DATA3, tananame);
	        operationList.add(builder.build());
	        
	        builder =
	                ContentProviderOperation.newInsert(Data.CONTENT_URI);
	        builder.withValueBackReference(
	                    Data.RAW_CONTACT_ID, 0);
	        builder.withValue(Data.MIMETYPE, 
	        		context.getString(R.string.TANACALL_MIMETYPE_ITEM));
	        builder.withValue(Data.DATA1, tananame);
	        builder.withValue(Data.DATA2, 
	        		context.getString(R.string.TANA_ContactCALL));
	        builder.withValue(Data.DATA3, tananame);
	        operationList.add(builder.build());

			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
			builder.withValueBackReference(
                      Data.RAW_CONTACT_ID, 0);
			builder.withValue(Data.MIMETYPE, 
					context.getString(R.string.NORTAVIK_MIMETYPE_ITEM));
			builder.withValue(Data.DATA1, tananame);
			builder.withValue(Data.DATA2, 
					context.getString(R.string.TANA_ContactSMS));
			// Unlike the other app rows, the SMS row keeps the phone number in DATA3 rather than
			// the username.
			builder.withValue(Data.DATA3, number);
			operationList.add(builder.build());		
			
			builder =
	                    ContentProviderOperation.newInsert(Data.CONTENT_URI);
	        builder.withValueBackReference(
	                    Data.RAW_CONTACT_ID, 0);
	        	builder.withValue(Data.MIMETYPE, 
			context.getString(R.string.TANAMONEY_MIMETYPE_ITEM));
			builder.withValue(Data.DATA1, tananame);
			builder.withValue(Data.DATA2, 
					context.getString(R.string.TANA_ContactMONEY));
			builder.withValue(Data.DATA3, tananame);
			operationList.add(builder.build());
			
			builder =
	                    ContentProviderOperation.newInsert(Data.CONTENT_URI);
	        builder.withValueBackReference(
	                    Data.RAW_CONTACT_ID, 0);
	        builder.withValue(Data.MIMETYPE, 
			context.getString(R.string.TANACHAT_MIMETYPE_ITEM));
			builder.withValue(Data.DATA1, tananame);
			builder.withValue(Data.DATA2, 
					context.getString(R.string.TANA_ContactCHAT));
			builder.withValue(Data.DATA3, tananame);
			operationList.add(builder.build());
		    
		    builder =
	                    ContentProviderOperation.newInsert(Data.CONTENT_URI);
	        builder.withValueBackReference(
	                    Data.RAW_CONTACT_ID, 0);
	        builder.withValue(Data.MIMETYPE, 
			context.getString(R.string.TANAEMAIL_MIMETYPE_ITEM));
			builder.withValue(Data.DATA1, tananame);
			builder.withValue(Data.DATA2, 
					context.getString(R.string.TANA_ContactEMAIL));
			// The email row carries the address in DATA3, the column updateContact rewrites later.
			builder.withValue(Data.DATA3, email);
			operationList.add(builder.build());    
	        try {

	            // A failed batch is only logged, so the sync goes on with the next response row
	            // and the contact is not created.
	            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
	        } catch (Exception e) { 

	                Log.e("TanaMe Contacts Manager", "Something went wrong during creation! " + e);
	                e.printStackTrace();

	        }
	}


	 /**
	  * Rewrites DATA3 on existing data rows of one raw contact; no rows are added or removed, so a
	  * missing row stays missing.
	  */
	 public static void updateContact(long rawid, Context context, String email, String tananame) {

		    Log.i("TanaMe Contacts Manager", "update contact: " + rawid);

		    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		    
		    // The entity view returns the raw contact with all of its data rows, one cursor row
		    // per data row.
		    Uri entityUri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawid),
	                RawContacts.Entity.CONTENT_DIRECTORY);
		    
		    Cursor c = context.getContentResolver().query(entityUri, new String[] {
                    RawContacts.SOURCE_ID,
                    RawContacts.Entity.DATA_ID,
                    RawContacts.Entity.MIMETYPE,
                    RawContacts.Entity.DATA1 
            }, null, null, null);

            try {
                while (c.moveToNext()) {
                    // A raw contact with no data rows still yields one entity row with a null data
                    // id; that row is skipped.
                    if (!c.isNull(1)) {
                        String mimeType = c.getString(2);

                        // update columns changed by the tana service

                        if (mimeType.equals(context.getString(R.string.TANAEMAIL_MIMETYPE_ITEM))) {
                        	ContentProviderOperation.Builder builder = 
                        			ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                        	// The data id comes straight from the cursor as a long, so
                        	// concatenating it into the selection is limited to digits.
                        	builder.withSelection(Data._ID + " = '" + c.getLong(1) + "'" , null);
                        	builder.withValue(Data.DATA3, email);               	
                        	ops.add(builder.build());
                        } else if (mimeType.equals(context.getString(R.string.TANAGENERAL_MIMETYPE_ITEM))) {
                        	ContentProviderOperation.Builder builder = 
                        			ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                        	builder.withSelection(Data._ID + " = '" + c.getLong(1) + "'" , null);
                        	builder.withValue(Data.DATA3, tananame);               	
                        	ops.add(builder.build());
                        }

                    }
                }
            } finally {
                c.close();
            }

	        try {

	            // An empty ops list is still passed to applyBatch and simply does nothing.
	            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	        } catch (Exception e) { 

	                Log.e("TanaMe Contacts Manager", "Something went wrong during creation! " + e);
	                e.printStackTrace();

	        }
	}
}
