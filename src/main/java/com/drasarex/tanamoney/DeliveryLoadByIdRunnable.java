/*
 * Prefills the cash delivery form from one stored cash delivery chosen by fragment.contactId. The
 * query matches _id and typeextra cashdelivery in the aggregator provider. If a row is found, its
 * amount, address, contact, street, suburb, city and country are copied into the fields. Otherwise
 * the form is left as it is. In both cases a DeliveryLoadByIdDoneRunnable is then posted to the
 * activity's handler.
 */
package com.drasarex.tanamoney;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

/** Fills the form from a stored cash delivery looked up by its id. */
class DeliveryLoadByIdRunnable implements Runnable {
    final Tanamoney_quickdeliveryfragment fragment;

    DeliveryLoadByIdRunnable(Tanamoney_quickdeliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String[] projection = { "amount", "address", "contactname", "country", "city", "suburb", "street" };
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        Uri uri = AggregatorContentProvider.aggregatorDetailsUri;
        Cursor cursor = resolver.query(uri, projection,
                "_id = ? and typeextra = ?", new String[] { fragment.contactId, "cashdelivery" }, null);
        // Unlike the by-address loader, a missing row does not finish the activity here.
        if (cursor.moveToFirst()) {
            String amount = cursor.getString(cursor.getColumnIndex("amount"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String street = cursor.getString(cursor.getColumnIndex("street"));
            String contact = cursor.getString(cursor.getColumnIndex("contactname"));
            String suburb = cursor.getString(cursor.getColumnIndex("suburb"));
            // lastError receives the city and lastMessage the country, and both then feed the
            // matching fields.
            fragment.lastError = cursor.getString(cursor.getColumnIndex("city"));
            fragment.lastMessage = cursor.getString(cursor.getColumnIndex("country"));
            fragment.amountField.setText(amount);
            fragment.streetField.setText(street);
            fragment.suburbField.setText(suburb);
            fragment.nameField.setText(contact);
            fragment.mobileField.setText(address);
            fragment.countryField.setText(fragment.lastMessage);
            fragment.cityField.setText(fragment.lastError);
            try {
                cursor.close();
            } catch (Exception ex) {
            }
        }
        ((com.drasarex.tana.ui.GeneralDialogFragmentActivity) fragment.getActivity())
                .handler.post(new DeliveryLoadByIdDoneRunnable(this));
    }
}
