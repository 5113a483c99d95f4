/*
 * Runs contact and call-log queries off the calling thread through AsyncQueryHandler and routes
 * each result by token in onQueryComplete. Token 1 hands the call-log cursor to
 * dialer.contactAdapter. Token 2 joins a contact's numbers for dialer.showNumbers, and token 3
 * reads a lookup key from column 0 and starts token 4. Token 4 gathers the name, numbers, types
 * and emails and opens ContactViewDialog. None of the methods here starts token 3.
 */
package org.caldador.dialer2;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.widget.Toast;

import com.drasarex.tana.R;

import java.util.ArrayList;

class ContactQueryHandler extends AsyncQueryHandler {
	final DialerActivity dialer;
	public ContactQueryHandler(DialerActivity dialer,
			ContentResolver cr) {
		super(cr);
		this.dialer = dialer;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        switch (token) {
            case 1:
                // Token 1 comes from queryCallLog. startManagingCursor ties the cursor to the
                // activity's lifecycle, and changeCursor swaps it into the adapter.
                dialer.startManagingCursor(cursor);
                dialer.contactAdapter.changeCursor(cursor);
                break;
            
            case 2:
                // No rows means no phone data for the key, which leads to the toast below.
                if (cursor.moveToFirst()) {
                	// The first row's contact id is used below to find a Data row of the same
                	// contact whose DATA6 equals DialerActivity.dataTag.
                	String cid = cursor.getString(cursor
                			.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                	
                	
                	String numberlist = "";
					numberlist = numberlist.concat(cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));					
					
                    // The first row is appended again here, so its number appears twice in the list
                    do {
		                	numberlist = numberlist.concat(",")
							.concat(cursor.getString(cursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    } while (cursor.moveToNext());
                	
                	// Closed once every number has been read.
                	cursor.close();
                   
                	// Unlike startQuery, this query runs directly on the content resolver and
                	// blocks the thread running onQueryComplete until it returns.
                	Cursor c = dialer.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
                			new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER, 
                			ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA6}, 
                			ContactsContract.Data.CONTACT_ID + "='" + cid + "' AND " 
                			+ ContactsContract.Data.DATA6 + "='"+ DialerActivity.dataTag +"'", 
                			null, null);
                	int num = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                	
                	if (c.moveToFirst()) {
                		// Only the first tagged row is added. Phone rows 111 and 222 plus a tagged
                		// 333 give "111,111,222,333".
                		numberlist = numberlist.concat(",").concat(c.getString(num));
                    }
                	
                	try {
                        c.close();
                	} catch (Exception e) {}
                	
                	// The joined list goes through dialer.lookupPhoneNumbers, and the result is
                	// split on commas into the choices for showNumbers.
                	String nlist = dialer.lookupPhoneNumbers(numberlist);
                    String[] numbers = nlist.split(",");
                    dialer.showNumbers(numbers);

                } else {
                    Toast.makeText(dialer,
                                    R.string.contact_has_no_phone_number,
                                    Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
            	// An empty result just closes the cursor and stops.
            	if (!cursor.moveToFirst()) {
                    cursor.close();
                    break;
                }	           
                
                // The token-3 query must put the lookup key in column 0; it becomes the key of the
                // detail query.
                String lookupKey = cursor.getString(0);
                cursor.close();
                queryContactDetails(lookupKey);
            	break;
            	
            case 4:
            	if (!cursor.moveToFirst()) {
                    cursor.close();
                    break;
                }

                // Sized to the row count as an upper bound. Numbers and types stay index-aligned
                // because both are added from the same row.
                ArrayList<String> phoneNumbers = new ArrayList<String>(
                        cursor.getCount());
                ArrayList<Integer> phoneTypes = new ArrayList<Integer>(
                        cursor.getCount());
                ArrayList<String> emailAddresses = new ArrayList<String>(
                        cursor.getCount());
                String displayName = cursor.getString(0);

                do {
                    // The detail query asks only for phone and email MIME types, so any non-phone
                    // row is taken as an email. DATA1 holds the number or address, and DATA2 holds
                    // the phone type.
                    if ("vnd.android.cursor.item/phone_v2".equals(cursor.getString(1))) {
                        phoneNumbers.add(cursor.getString(2));
                        phoneTypes.add(cursor.getInt(3));
                    } else {
                        emailAddresses.add(cursor.getString(2));
                    }                      
                    
                } while (cursor.moveToNext());

                cursor.close();

                Intent intent = new Intent(dialer
                        .getApplicationContext(), ContactViewDialog.class);
                // The cookie is the lookup key that queryContactDetails passed to startQuery.
                intent.putExtra("lookupKey", (String)cookie);
                intent.putExtra("displayName", displayName);
                intent.putExtra("phoneNumbers", phoneNumbers);
                intent.putExtra("phoneTypes", phoneTypes);
                intent.putExtra("emailAddresses", emailAddresses);
                dialer.startActivityForResult(intent, 1);
            	break;

            default:
                break;
        }		
	}
	
	public void queryCallLog() {
		// Token 1, with no cookie, ordered by the call log's default sort order.
		startQuery(1, null, CallLog.Calls.CONTENT_URI, CallLogAdapter.PROJECTION, null, null,
                CallLog.Calls.DEFAULT_SORT_ORDER);
	}
	
	 public void queryPhoneNumbers(String lookupKey) {
	        // Token 2, matching phone rows by LOOKUP_KEY. The null projection returns all columns,
	        // which is why token 2 finds its columns by name.
	        startQuery(2, null, Phone.CONTENT_URI, null, Phone.LOOKUP_KEY + "=?", new String[] {
	            lookupKey
	        }, null);
	 }
	
	 public void queryContactDetails(String lookupKey) {
	        // Token 4, with the lookup key as cookie. Sorting MIMETYPE descending puts phone_v2
	        // rows before email_v2 rows.
	        startQuery(4, lookupKey, Data.CONTENT_URI, new String[] {
	                Contacts.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1, Data.DATA2
	        }, Data.LOOKUP_KEY + "=? AND (" + Data.MIMETYPE + "=? OR "
	                + Data.MIMETYPE + "=?)", new String[] {
	                lookupKey,
	                "vnd.android.cursor.item/phone_v2",
	                "vnd.android.cursor.item/email_v2"
	        }, Data.MIMETYPE + " DESC");
	 }
}
