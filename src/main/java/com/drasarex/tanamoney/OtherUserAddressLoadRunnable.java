/*
 * Prefills the transfer form from the newest stored "otheruser" record whose address matches the
 * fragment's recipientAddress. If no such record exists it closes the activity. Either way it then
 * posts a completion task to the hosting activity's handler.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class OtherUserAddressLoadRunnable implements Runnable {
	final Tanamoney_quickotheruserfragment fragment;
	
	OtherUserAddressLoadRunnable(Tanamoney_quickotheruserfragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
			// Sorting by _id descending puts the most recently inserted record first, so its
			// amount is the one reused.
			Cursor cursor = fragment.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, new String[]{"amount", "address"}, "address = ? and typeextra = ?", new String[]{fragment.recipientAddress, "otheruser"}, "_id desc");
			if (cursor.moveToFirst())
			{
							String amount = cursor.getString(cursor.getColumnIndex("amount"));
							String address = cursor.getString(cursor.getColumnIndex("address"));

							fragment.usernameField.setText(address);
							fragment.amountField.setText(amount);

							try {		
								cursor.close();
							} catch (Exception e) { }
			}
			else
			{
				// The completion task below is still posted after this call.
				fragment.getActivity().finish(); // nothing found for this address
			}
			
			((GeneralDialogFragmentActivity)fragment.getActivity()).handler.post(new OtherUserAddressLoadDoneRunnable(this));
	}
}
