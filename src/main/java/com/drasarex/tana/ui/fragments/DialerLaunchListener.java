/*
 * Starts DialerActivity from a list pick. Row 0 opens it with no data, and other rows pass the
 * chosen number.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import org.caldador.dialer2.DialerActivity;

class DialerLaunchListener implements MaterialDialog.ListCallback {
    final Aggregator owner;

    DialerLaunchListener(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence actionItem) {
        Intent callContactIntent = new Intent(owner.getActivity().getApplicationContext(),
                DialerActivity.class);

        // Only rows above 0 get a tel: URI and the DIAL action string; for example, row 1
        // "5551234" becomes tel:5551234. Row 0 starts DialerActivity with a bare intent. There is
        // no try block here, so a failed start propagates.
        if (which > 0) {
            Uri contactUri = Uri.parse("tel:" + actionItem.toString());

            callContactIntent.setData(contactUri);
            callContactIntent.setAction("android.intent.action.DIAL");

        }

        owner.startActivity(callContactIntent);

    }
}
