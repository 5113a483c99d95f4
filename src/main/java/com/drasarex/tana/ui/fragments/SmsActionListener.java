/*
 * Launches GeneralDialogFragmentActivity with fragtype "sms" for a choice in the SMS type dialog.
 * It carries the address and body given at construction when they are non-empty. Positions 0 to 2
 * pick account, free and group, and position 3 picks local only when the Aggregator has telephony.
 * Later positions are address entries: the item text replaces the address extra and the type is
 * account.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class SmsActionListener
        implements MaterialDialog.ListCallback
{

    private final String address;
    private final String body;

    final Aggregator aggregator;

    SmsActionListener(Aggregator aggregator, final String address, final String body)
    {
        super();
        this.aggregator = aggregator;

        this.address = address;
        this.body = body;

    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        Intent intent = new Intent(aggregator.getActivity().getApplicationContext(),
                GeneralDialogFragmentActivity.class);
        // Empty values are left out, not sent blank, so the target sees them as absent.
        if (!TextUtils.isEmpty(address))
        {
            intent.putExtra("address", address);
        }

        if (!TextUtils.isEmpty(body))
        {
            intent.putExtra("body", body);
        }

        intent.putExtra("fragtype", "sms");


        if (position == 0)
        {
            intent.putExtra("type", "account");

            aggregator.startActivity(intent);
        }
        else if (position == 1)
        {
            intent.putExtra("type", "free");

            aggregator.startActivity(intent);
        }
        else if (position == 2)
        {
            intent.putExtra("type", "group");

            aggregator.startActivity(intent);
        }
        else if (position == 3 && aggregator.hasTelephony)
        {
            // Without telephony, position 3 skips this branch and is handled by the address code
            // below.
            intent.putExtra("type", "local");

            aggregator.startActivity(intent);
        }

        // Without telephony the list has one fixed entry fewer ("Local Carrier" is not offered),
        // so address entries start at 3 instead of 4.
        if (aggregator.hasTelephony)
        {
            // With telephony, position 5 is the second address entry, and its text overrides any
            // address set from the constructor.
            if (position > 3)
            {

                // The item text is stored as a CharSequence extra, not a String.
                intent.putExtra("address", text);
                intent.putExtra("type", "account");
                aggregator.startActivity(intent);
            }
        }
        else
        {
            // Without telephony, position 4 is the second address entry.
            if (position > 2)
            {

                intent.putExtra("address", text);
                intent.putExtra("type", "account");
                aggregator.startActivity(intent);
            }
        }
    }
}
