/*
 * Prefills the transfer form from the stored "otheruser" record whose _id equals the fragment's
 * recipientId. It then posts a completion task to the hosting activity's handler.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class OtherUserIdLoadRunnable implements Runnable {
	final Tanamoney_quickotheruserfragment fragment;
	
	OtherUserIdLoadRunnable(Tanamoney_quickotheruserfragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
			// No sort order is given, and only the first returned row is used.
			Cursor cursor = fragment.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, new String[]{"amount", "address"}, "_id = ? and typeextra = ?", new String[]{fragment.recipientId, "otheruser"}, null);
			// With no match, the fields keep their current text and the activity stays open,
			// unlike the lookup by address.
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

			
			((GeneralDialogFragmentActivity)fragment.getActivity()).handler.post(new OtherUserIdLoadDoneRunnable(this));
	}
}
