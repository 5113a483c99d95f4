/*
 * Prefills the quick ATM form from the newest stored ATM record for owner.extraAddress. It queries
 * the aggregator details provider for typeextra "atm" and copies amount, contact name, city and
 * country into the fields, keeping city and country in owner.extraNote and owner.statusText. If
 * nothing matches it finishes the activity. In both cases it then posts a
 * QuickAtmRecipientByAddressLoadedCallback to the activity's handler.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class QuickAtmRecipientByAddressLoader implements Runnable{


    final Tanamoney_quickatmfragment owner;


    QuickAtmRecipientByAddressLoader(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;

    }

    @Override
    public void run() {


        String columns[] = new String[]{"amount", "address", "contactname", "country", "city", "suburb", "street"};

        // Sorting by _id descending makes moveToFirst land on the newest matching row, e.g. of
        // rows with _id 3 and 7 it picks 7.
        Cursor cu = owner.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, columns, "address = ? and typeextra = ?", new String[]{owner.extraAddress, "atm"}, "_id desc");

        if (cu.moveToFirst()) {

            String thisAmount = cu.getString(cu.getColumnIndex("amount"));
            String thisAddress = cu.getString(cu.getColumnIndex("address"));
            String thisStreetnumber = cu.getString(cu.getColumnIndex("street"));
            String thisAccountname = cu.getString(cu.getColumnIndex("contactname"));
            String thisSuburb = cu.getString(cu.getColumnIndex("suburb"));

            owner.extraNote = cu.getString(cu.getColumnIndex("city"));
            owner.statusText = cu.getString(cu.getColumnIndex("country"));
            //set passed in data
            owner.amountField.setText(thisAmount);
            owner.recipientNameField.setText(thisAccountname);
            owner.cityField.setText(owner.extraNote);
            owner.countryField.setText(owner.statusText);

            try {
                cu.close();
            } catch (Exception ex) {
            }


        } else {

            //close if loading failed
            owner.getActivity().finish();

        }


        GeneralDialogFragmentActivity runner = (GeneralDialogFragmentActivity)owner.getActivity(); runner.handler.post(new QuickAtmRecipientByAddressLoadedCallback(this));

    }
}
