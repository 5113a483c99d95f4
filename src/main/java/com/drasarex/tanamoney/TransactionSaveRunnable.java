/*
 * Records an outgoing money transfer in the aggregator content provider as a pending, already read
 * "otheruser" row, then closes the activity. It reaches the activity through its
 * TransferPostRunnable owner and then through that object's owner's fragment.
 */
package com.drasarex.tanamoney;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class TransactionSaveRunnable implements Runnable {
	final TransferPostRunnable owner;
	private final String amount;
	private final String packetId;
	private final String address;
	
	TransactionSaveRunnable(TransferPostRunnable owner, String amount, String packetId, String address) {
		this.owner = owner;
		this.amount = amount;
		this.packetId = packetId;
		this.address = address;
	}
	
	public void run() {
			try	{					
				ContentValues contentValues = new ContentValues();
				// The pattern gives a two-digit year, month, day and 24-hour time to the minute
				// for the display date.
				SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
				contentValues.put("amount", amount);
				contentValues.put("deliverystatus", "pending");
				contentValues.put("read", "read");
				// readdate and datemilli are epoch milliseconds stored as text, each taken from
				// its own Date call, so they can differ slightly.
				contentValues.put("readdate", String.valueOf(new Date().getTime())); //just set it 
				contentValues.put("direction","outgoing");
				
				contentValues.put("typeextra","otheruser");
				contentValues.put("packetid", packetId);
				contentValues.put("address", address);
				contentValues.put("type", "money");
				contentValues.put("date", sdf.format(new Date()));
				contentValues.put("datemilli", String.valueOf(new Date().getTime()));
				ContentResolver contentResolver = owner.owner.fragment.getActivity().getContentResolver();
								
				contentResolver.insert(AggregatorContentProvider.aggregatorDetailsUri, contentValues);
								
			  	Log.d("money transfer transaction saved",amount);
			  	// The activity closes only after the insert returns. If anything throws, the stack
			  	// trace is printed and the activity stays open.
			  	owner.owner.fragment.getActivity().finish();
			} catch (Exception e){
				//suppress any error
				e.printStackTrace();
			}	
	}
}
