/*
 * Runnable that prefills the quick mobile form from one stored aggregator row, chosen by the
 * fragment's contactId and required to have typeextra "mobilewallet". The row's contact name,
 * amount and address go into the name, amount and mobile fields. A LoadByIdCallback is then posted
 * to the activity's handler.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class QuickMobileLoadByIdTask
implements Runnable {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileLoadByIdTask(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String[] projection = new String[]{"amount", "address", "contactname"};
        String[] selectionvalue = new String[]{this.fragment.contactId, "mobilewallet"};
        // _id identifies a single row, so at most one match is possible and no sort order is
        // needed. A row of any other type matches nothing.
        Cursor countercursor = this.fragment.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, projection, "_id = ? and typeextra = ?", selectionvalue, null);
        // If no row matches, the fields keep their current text and the activity stays open.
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
        }
        ((GeneralDialogFragmentActivity)this.fragment.getActivity()).handler.post(new LoadByIdCallback(this));
    }
}
