/*
 * Opens DialerActivity for a number picked from a list, sending the item text as a tel: URI.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import org.caldador.dialer2.DialerActivity;

class DialerItemListener implements MaterialDialog.ListCallback {
    final Aggregator owner;

    DialerItemListener(Aggregator aggregator) {
        super();
        this.owner = aggregator;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence actionItem) {
        try {
            Intent callContactIntent = new Intent(owner.getActivity().getApplicationContext(),
                    DialerActivity.class);

            // For example, the item "5551234" gives tel:5551234, and the text is joined without
            // encoding. Unlike DialerLaunchListener, no action is set and every row, including row
            // 0, is dialled. Failures are swallowed.
            Uri contactUri = Uri.parse("tel:" + actionItem.toString());

            callContactIntent.setData(contactUri);
            owner.startActivity(callContactIntent);
        } catch (Exception ex) {

        }
    }

}
