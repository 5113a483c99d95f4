/*
 * Runnable that prefills the quick mobile form from the latest stored mobile-wallet transfer to
 * the fragment's extraAddress, read from the aggregator content provider. When a row is found, its
 * contact name, amount and address fill the name, amount and mobile fields. When no row is found,
 * the activity is finished. In both cases it then posts a LoadByAddressCallback to the activity's
 * handler.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class QuickMobileLoadByAddressTask
implements Runnable {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileLoadByAddressTask(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String[] projection = new String[]{"amount", "address", "contactname"};
        String[] selectionvalue = new String[]{this.fragment.extraAddress, "mobilewallet"};
        // Sorting by _id in descending order puts the newest matching row first, so moveToFirst
        // picks the most recent transfer to that address.
        Cursor countercursor = this.fragment.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, projection, "address = ? and typeextra = ?", selectionvalue, "_id desc");
        if (countercursor.moveToFirst()) {
            String accountnumber = countercursor.getString(countercursor.getColumnIndex("address"));
            String name = countercursor.getString(countercursor.getColumnIndex("contactname"));
            String amount = countercursor.getString(countercursor.getColumnIndex("amount"));
            this.fragment.nameField.setText(name);
            this.fragment.amountField.setText(amount);
            this.fragment.mobileField.setText(accountnumber);
            try {
                countercursor.close();
            }
            catch (Exception e) {
            }
        } else {
            // With no matching row the activity is closed. QuickMobileLoadByIdTask differs here:
            // it leaves the fields as they are.
            this.fragment.getActivity().finish();
        }
        ((GeneralDialogFragmentActivity)this.fragment.getActivity()).handler.post(new LoadByAddressCallback(this));
    }
}
