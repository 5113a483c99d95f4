/*
 * Launches GeneralDialogFragmentActivity with fragtype "money" for the chosen option. Positions 0
 * to 4 map to the types otheruser, mobile, bank, delivery and atm. Any other position builds the
 * intent but starts nothing, and no launch asks for a result.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class MoneyOptionsListener implements MaterialDialog.ListCallback
{

    final Aggregator aggregator;

    MoneyOptionsListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        Intent intent = new Intent(aggregator.getActivity().getApplicationContext(),
                GeneralDialogFragmentActivity.class);
        intent.putExtra("fragtype", "money");


        // Positions must match the dialog's item order exactly, because inserting an item shifts
        // every later type.
        if (position == 0)
        {
            intent.putExtra("type", "otheruser");

            aggregator.startActivity(intent);
        }
        else if (position == 1)
        {
            intent.putExtra("type", "mobile");

            aggregator.startActivity(intent);
        }
        else if (position == 2)
        {
            intent.putExtra("type", "bank");

            aggregator.startActivity(intent);
        }
        else if (position == 3)
        {
            intent.putExtra("type", "delivery");

            aggregator.startActivity(intent);
        }
        else if (position == 4)
        {
            intent.putExtra("type", "atm");

            aggregator.startActivity(intent);
        }

    }
}
