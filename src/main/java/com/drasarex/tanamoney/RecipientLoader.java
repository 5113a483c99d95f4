/*
 * Fills the mobile fragment's recipient fields from fragment.contactAddress. It first looks in the
 * aggregator content provider for a stored mobilewallet entry with exactly that address; a match
 * supplies the recipient name and one contact token. Otherwise the address is split on commas, and
 * each part that reduces to digits, commas or plus signs becomes its own token. Finally it posts a
 * RecipientLoadCallback to the host activity's handler.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class RecipientLoader implements Runnable{
	
	final Tanamoney_mobilefragment fragment;
	
	RecipientLoader(Tanamoney_mobilefragment fragment) {
		
         this.fragment = fragment;
         
    }

    public void run() {
    	
	    String recipientName = null;
	    ContactToken contactToken;
	    String[] projection = {"amount", "address", "contactname"};
		Cursor cursor = fragment.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, projection, "address = ? and typeextra = ?", new String[]{fragment.contactAddress, "mobilewallet"}, null);
			
    	// Only the first matching row is used.
    	if(cursor.moveToFirst()) {
    		String recipientAddress = cursor.getString(cursor.getColumnIndex("address"));
    		recipientName = cursor.getString(cursor.getColumnIndex("contactname"));
    		cursor.getString(cursor.getColumnIndex("amount"));
    		fragment.recipientNameInput.setText(recipientName);
    		contactToken = new ContactToken(recipientAddress, recipientAddress, null, null);
    		fragment.recipientView.addObject(contactToken);
    		try {
    			cursor.close();
    		} catch (Exception e) {}
    	} else {
    		// For "0712,abc", "0712" gets a token, while "abc" fails the pattern and is skipped.
    		String[] recipients = fragment.contactAddress.split(",");
    		for (int i = 0; i < recipients.length; i++){
 	     	  String recipient = recipients[i];
 	     	  recipient = recipient.replace("\\+", "");
 	     	  recipient = recipient.replace("(", "");
 	     	  recipient = recipient.replace(")", "");
 	     	  recipient = recipient.replace(")", "");
 	     	  recipient = recipient.replace("-", "");
 	     	  recipient = recipient.replace(" ","");
 	     	  if(recipient.matches("^[0-9,\\+]+$")){
 	     		 contactToken = new ContactToken(recipient, recipient, null, null);
         		 fragment.recipientView.addObject(contactToken);
 	     	  }
    		}
    	}
           
        // The host activity must be a GeneralDialogFragmentActivity, or this cast throws
        // ClassCastException.
        GeneralDialogFragmentActivity mainActivity = (GeneralDialogFragmentActivity)fragment.getActivity();
        mainActivity.handler.post(new RecipientLoadCallback(this));

    }
}
