/*
 * Reads the Aggregator's hasEmailAccounts flag again on each click. With accounts it asks the
 * fragment to show its email picker; without them it starts the Accounts activity.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.drasarex.fsck.k9.activity.Accounts;

/**
 * Opens the email picker when accounts exist; otherwise opens account setup so one can be added.
 */
class NewEmailClickListener implements android.view.View.OnClickListener
{
    final Aggregator aggregator;

    NewEmailClickListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onClick(View v)
    {
        if (aggregator.hasEmailAccounts)
        {
            aggregator.showNewEmailPicker();
        }
        else
        {
            // The application context only supplies the package for the component; the fragment
            // performs the launch from its host activity.
            Intent intent = new Intent(aggregator.getActivity().getApplicationContext(), Accounts.class);
            aggregator.startActivity(intent);
        }
    }
}
