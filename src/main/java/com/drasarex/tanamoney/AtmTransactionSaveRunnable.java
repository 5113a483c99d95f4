/*
 * Writes one outgoing money record of type atm into the aggregator content provider, then finishes
 * the activity. The row starts as pending delivery and already read. It is stamped with a
 * formatted date and with epoch milliseconds. Any exception while building or inserting is
 * swallowed, and the activity is then left open.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class AtmTransactionSaveRunnable implements Runnable {
	final AtmResultPostRunnable task;
	private final String packetId;
	private final String amount;
	private final String address;
	private final String contactName;
	private final String country;
	private final String city;
	
	AtmTransactionSaveRunnable(AtmResultPostRunnable task , String amount,
			String packetId,   String address , String contactName, String country, String city ){
	
				this.task = task;
				this.amount= amount;
				 this.packetId  =packetId;
				 this.address = address;
				 this.contactName = contactName;
				 this.country= country;
				 this.city= city;
				
			
			}

	@Override
	public void run() {
		try {

			ContentValues values = new ContentValues();
					
			// Two-digit year, month, day and 24-hour time, in the device's default locale and time
			// zone.
			SimpleDateFormat sDate = new SimpleDateFormat("yy/MM/dd HH:mm");
				
				/*create new message entry in the aggregation table*/
				values.put("amount", amount);
				values.put("deliverystatus", "pending");
				values.put("read", "read");
				// readdate and datemilli each take their own new Date, so they can differ by a few
				// milliseconds; both hold epoch milliseconds as strings.
				values.put("readdate",String.valueOf(new Date().getTime()));
				values.put("direction", "outgoing");
				values.put("typeextra", "atm");
				values.put("packetid",packetId );							
				values.put("address", address );
				values.put("contactname",contactName );
				values.put("country", country );
				values.put("city", city );
				values.put("type","money");		
				values.put("date",sDate.format(new Date()));
				values.put("datemilli",String.valueOf(new Date().getTime()));
				
				
				// The insert goes through the activity's resolver, so the fragment must still be
				// attached when this runs.
				task.handler.fragment.getActivity().getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri,values);
				
			Log.d("money transfer transaction saved", amount);
			// Finishing only after the insert means a failed insert leaves the user on the screen
			// without any message.
			task.handler.fragment.getActivity().finish();
			
		} catch (Exception ex) {
		}
		;
		

	}
}
