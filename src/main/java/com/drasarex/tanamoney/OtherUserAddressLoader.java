/*
 * Fills the recipient field of the other-user fragment from stored data. It queries the aggregator
 * details provider for a row whose address equals owner.contactAddress and whose typeextra is
 * "otheruser". If such a row exists it uses that row's address, otherwise the contact address
 * itself. In both cases it then posts an OtherUserAddressLoadedCallback to the activity's handler.
 */
package com.drasarex.tanamoney;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class OtherUserAddressLoader implements Runnable{



    final Tanamoney_otheruserfragment owner;

    OtherUserAddressLoader(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;

    }

    @Override
    public void run() {


        String columns[] = new String[]{"amount", "address"};

        // No sort order is given, so when several rows match, which one moveToFirst lands on
        // depends on the provider.
        Cursor cu = owner.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, columns, "address = ? and typeextra = ?", new String[]{owner.contactAddress, "otheruser"}, null);

        if (cu.moveToFirst()) {

            String thisAmount = cu.getString(cu.getColumnIndex("amount"));
            String thisAddress = cu.getString(cu.getColumnIndex("address"));

            //set passed in data
            owner.recipientInput.setText(thisAddress);

            try {
                cu.close();
            } catch (Exception ex) {
            }


        }
        else
        {
            //if not found use the passed in address

            owner.recipientInput.setText(owner.contactAddress);

        }

        // The hosting activity must be a GeneralDialogFragmentActivity, otherwise this cast throws
        // ClassCastException.
        GeneralDialogFragmentActivity runner = (GeneralDialogFragmentActivity)owner.getActivity(); runner.handler.post(new OtherUserAddressLoadedCallback(this));

    }
}
