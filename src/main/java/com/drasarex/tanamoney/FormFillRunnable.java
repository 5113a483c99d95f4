/*
 * Fills the delivery form from a saved cash-delivery record, found through the aggregator content
 * provider by the fragment's extraId. It copies amount, street, suburb, contact name and address
 * into the text fields. It stores the saved city and country in cityToSelect and countryToSelect,
 * and selects the matching country in the spinner, which can start a city load. When done it posts
 * a FormFillCallback to the host's handler. The host must be a GeneralDialogFragmentActivity or
 * the cast throws.
 */
package com.drasarex.tanamoney;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class FormFillRunnable implements Runnable {
    final Tanamoney_deliveryfragment fragment;

    FormFillRunnable(final Tanamoney_deliveryfragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        String[] projection = {
                "amount",
                "address",
                "contactname",
                "country",
                "city",
                "suburb",
                "street"
        };
        String where = "_id = ? and typeextra = ?";
        // Both the id and typeextra must match, so a record of another type with the same id is
        // never used.
        String[] whereArgs = new String[]{fragment.extraId, "cashdelivery"};
        ContentResolver cr;
        cr = fragment.getActivity().getContentResolver();
        Cursor c = cr.query(AggregatorContentProvider.aggregatorDetailsUri, projection, where, whereArgs, null);
        // Populate the textviews with contents of aggregator
        String temp;
        // moveToFirst is false when no row matches, which leaves the form unchanged; only the
        // first matching row is read.
        if (c.moveToFirst()) {

            temp = c.getString(c.getColumnIndex("amount"));
            String tempAddress = c.getString(c.getColumnIndex("address"));
            String tempStreet = c.getString(c.getColumnIndex("street"));
            String tempContactName = c.getString(c.getColumnIndex("contactname"));
            String tempSuburb = c.getString(c.getColumnIndex("suburb"));
            // City is only stored here, not applied, because city rows arrive after a country is
            // chosen.
            fragment.cityToSelect = c.getString(c.getColumnIndex("city"));
            fragment.countryToSelect = c.getString(c.getColumnIndex("country"));

            fragment.amountField.setText(temp);
            fragment.streetField.setText(tempStreet);
            fragment.suburbField.setText(tempSuburb);
            fragment.recipientNameField.setText(tempContactName);

            // The address column holds the recipient phone text; the loaders later normalise this
            // field into recipientphone.
            fragment.recipientField.setText(tempAddress);


            try {
                if (!TextUtils.isEmpty(fragment.countryToSelect)) {
                    // Matches only if deliveryCountries is already loaded; with an empty list no
                    // country is selected. Comparison ignores case, so a saved "kenya" selects row
                    // "Kenya".
                    for (int i = 0; i < fragment.deliveryCountries.size(); i++) {
                        if (fragment.deliveryCountries.get(i).get("result").toString().equalsIgnoreCase(fragment.countryToSelect)) {
                            fragment.countrySpinner.setSelection(i + 1); // the adapter starts with SelectCountry
                            break;
                        }
                    }
                }
            } catch (Exception err) {
                err.printStackTrace();
            }

        }
        try {
            // Closed whether or not a row was found.
            c.close();
        } catch (Exception nE) {
        }
        GeneralDialogFragmentActivity host = (GeneralDialogFragmentActivity) fragment.getActivity();
        host.handler.post(new FormFillCallback(this));
    }
}
