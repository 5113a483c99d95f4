/*
 * Builds one outgoing ATM money record from the transfer details and inserts it through the
 * aggregator content provider, then finishes the hosting activity. The fragment and activity are
 * reached through the poster and its result handler.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.util.Log;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

class QuickAtmSaveTransactionTask implements Runnable {
	final QuickAtmSaveTaskPoster task;
	private final String amount;
	private final String message;
	private final String phone;
	private final String contactName;
	private final String country;
	private final String city;

	QuickAtmSaveTransactionTask(QuickAtmSaveTaskPoster task, String amount,
			String message, String phone, String contactName, String country, String city) {
		this.task = task;
		this.amount = amount;
		this.message = message;
		this.phone = phone;
		this.contactName = contactName;
		this.country = country;
		this.city = city;
	}

	@Override
	public void run() {
		try {
			ContentValues values = new ContentValues();
			// Human-readable stamp in the form yy/MM/dd HH:mm, stored alongside the
			// epoch-millisecond copies below.
			SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm");

			values.put("amount", this.amount);
			// New records start as pending, and are already marked read with readdate set to the
			// current time.
			values.put("deliverystatus", "pending");
			values.put("read", "read");
			values.put("readdate", String.valueOf(new Date().getTime()));
			values.put("direction", "outgoing");
			values.put("typeextra", "atm");
			// The result string from a status 0 reply is stored as the packet id.
			values.put("packetid", this.message);
			values.put("address", this.phone);
			values.put("contactname", this.contactName);
			values.put("country", this.country);
			values.put("city", this.city);
			values.put("type", "money");
			// date, datemilli and readdate each call new Date() separately, so they can differ by
			// a few milliseconds.
			values.put("date", df.format(new Date()));
			values.put("datemilli", String.valueOf(new Date().getTime()));

			this.task.handler.fragment
					.getActivity()
					.getContentResolver()
					.insert(AggregatorContentProvider.aggregatorDetailsUri,
							values
								);
			Log.d("money transfer transaction saved", this.amount);
			// Finishing happens only after insert returns; any exception in the block skips both
			// the log and finish, leaving the activity open.
			this.task.handler.fragment.getActivity().finish();
		} catch (Exception e) {
		}
	}
}
