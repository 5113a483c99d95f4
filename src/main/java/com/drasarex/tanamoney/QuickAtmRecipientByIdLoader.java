/*
 * Prefills the quick ATM form from the one stored ATM record picked by owner.extraId. It looks up
 * the aggregator details row whose _id matches and whose typeextra is "atm". It copies recipient
 * address, amount, contact name, city and country into the fields, keeping city and country in
 * owner.extraNote and owner.statusText. When no row matches, the fields stay as they are and the
 * activity stays open, unlike the by-address loader, and the loaded callback is posted either way.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class QuickAtmRecipientByIdLoader implements Runnable{


    final Tanamoney_quickatmfragment owner;


    QuickAtmRecipientByIdLoader(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;

    }

    @Override
    public void run() {


        String columns[] = new String[]{"amount", "address", "contactname", "country", "city", "suburb", "street"};

        // Matching on _id yields at most one row, so no sort order is needed.
        Cursor cu = owner.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, columns, "_id = ? and typeextra = ?", new String[]{owner.extraId, "atm"}, null);

        if (cu.moveToFirst()) {

            String thisAmount = cu.getString(cu.getColumnIndex("amount"));
            String thisAddress = cu.getString(cu.getColumnIndex("address"));
            String thisAccountname = cu.getString(cu.getColumnIndex("contactname"));

            owner.extraNote = cu.getString(cu.getColumnIndex("city"));
            owner.statusText = cu.getString(cu.getColumnIndex("country"));
            //set passed in data
            owner.recipientField.setText(thisAddress);
            owner.amountField.setText(thisAmount);
            owner.recipientNameField.setText(thisAccountname);
            owner.cityField.setText(owner.extraNote);
            owner.countryField.setText(owner.statusText);

            try {
                cu.close();
            } catch (Exception ex) {
            }


        }


        GeneralDialogFragmentActivity runner = (GeneralDialogFragmentActivity)owner.getActivity(); runner.handler.post(new QuickAtmRecipientByIdLoadedCallback(this));

    }
}
