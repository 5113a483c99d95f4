/*
 * Saves a successful mobile wallet transfer as one local row, then closes the screen. run fills
 * ContentValues with fixed markers and the passed-in values, inserts them at
 * AggregatorContentProvider.aggregatorDetailsUri, and finishes the activity reached through the
 * dispatcher's handler.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class MobileTransactionSaver implements Runnable {
	
	final TransferSaveDispatcher dispatcher;
	
	private final String amount;
	
	private final String packetId;
	
	private final String address;
	
	private final String contactName;
	
	MobileTransactionSaver(TransferSaveDispatcher dispatcher, String amount, String packetId, String address, String contactName) {
		
		this.dispatcher = dispatcher;
		this.amount = amount;
		this.packetId = packetId;
		this.address = address;
		this.contactName = contactName;
		
	}

    public void run() {
   	 try {
   		ContentValues values = new ContentValues();
	  	 SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
	  	 values.put("amount", amount);
	  	 values.put("deliverystatus", "pending");
	  	 values.put("read","read");
	  	 // readdate and datemilli hold epoch milliseconds as strings, while date holds the
	  	 // formatted text. Each reads new Date() separately, so they can differ by a few
	  	 // milliseconds.
	  	 values.put("readdate", String.valueOf(new Date().getTime()));
	  	 values.put("direction", "outgoing");
	  	 values.put("typeextra","mobilewallet");
	  	 values.put("packetid",packetId);
	  	 values.put("address", address);
	  	 values.put("contactname",contactName);
	  	 values.put("type", "money");
	  	 values.put("date", dateFormat.format(new Date()));
	  	 values.put("datemilli", String.valueOf(new Date().getTime()));
	  	 
	  	 // finish runs only after a successful insert. Any exception, including a null activity,
	  	 // is swallowed; the activity then stays open and nothing is logged.
	  	 dispatcher.handler.fragment.getActivity().getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
	  	 Log.d("money transfer transaction saved", amount);
	  	 dispatcher.handler.fragment.getActivity().finish();
   	 } catch (Exception e) { }
     }
}
