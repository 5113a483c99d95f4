/*
 * Prefills the quick bank form from the stored bank record whose _id equals the fragment's
 * extraId, read through the aggregator content provider. No sort order is given, because _id
 * selects at most one row. Unlike the lookup by address, a miss leaves the form as it is and the
 * activity open. Both outcomes post a QuickBankLoadByIdDoneNotifier to the activity's handler.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class QuickBankLoadByIdTask implements Runnable {
	final Tanamoney_quickbankfragment fragment;

	QuickBankLoadByIdTask(Tanamoney_quickbankfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String amount;
		String phone;
		String name;
		String number;
		String bankName;
		String bankBranch;
		String bankBranchCode;
		String[] projection = new String[] { "amount", "address", "bankaccountname",
				"bankaccountnumber", "bankbranch", "bankbranchcode", "bankcountry", "bankname" };
		Cursor cur = this.fragment
				.getActivity()
				.getContentResolver()
				.query(AggregatorContentProvider.aggregatorDetailsUri, projection,
						"_id = ? and typeextra = ?",
						new String[] { this.fragment.extraId, "bank" }, null);
		if (cur.moveToFirst()) {
			amount = cur.getString(cur.getColumnIndex("amount"));
			phone = cur.getString(cur.getColumnIndex("address"));
			name = cur.getString(cur.getColumnIndex("bankaccountname"));
			number = cur.getString(cur.getColumnIndex("bankaccountnumber"));
			bankName = cur.getString(cur.getColumnIndex("bankname"));
			bankBranch = cur.getString(cur.getColumnIndex("bankbranch"));
			bankBranchCode = cur.getString(cur.getColumnIndex("bankbranchcode"));
			// The country is stored in statusText and also copied into countryField below.
			this.fragment.statusText = cur.getString(cur.getColumnIndex("bankcountry"));
			this.fragment.amountField.setText(amount);
			this.fragment.bankNameField.setText(bankName);
			this.fragment.recipientField.setText(phone);
			this.fragment.bankBranchField.setText(bankBranch);
			this.fragment.bankBranchCodeField.setText(bankBranchCode);
			this.fragment.accountNameField.setText(name);
			this.fragment.accountNumberField.setText(number);
			this.fragment.countryField.setText(this.fragment.statusText);
			try {
				cur.close();
			} catch (Exception e) {
			}
		}
		((GeneralDialogFragmentActivity) this.fragment.getActivity()).handler
				.post(new QuickBankLoadByIdDoneNotifier(this));
	}
}
