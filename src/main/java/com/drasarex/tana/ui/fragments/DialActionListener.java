/*
 * Handles the dial choice dialog. Position 0 opens the app's own DialerActivity and position 1
 * hands the number to the system dialer through ACTION_DIAL. Any other position does nothing. An
 * empty or null address still opens a dialer, just with no number.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;


import com.afollestad.materialdialogs.MaterialDialog;
import org.caldador.dialer2.DialerActivity;

class DialActionListener implements MaterialDialog.ListCallback
{
    private final String address;


    final Aggregator aggregator;

    DialActionListener(Aggregator aggregator, final String address)
    {
        super();
        this.aggregator = aggregator;
        this.address = address;

    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        if (position == 0)
        {
            try
            {
                Intent intent = new Intent(aggregator.getActivity().getApplicationContext(),
                        DialerActivity.class);
                if (!TextUtils.isEmpty(address))
                {
                    // Data and action are set only when there is a number. Without one,
                    // DialerActivity is started by its class alone, with no data.
                    intent.setData(Uri.parse("tel:" + address));
                    intent.setAction(Intent.ACTION_DIAL);
                }

                aggregator.startActivity(intent);
            }
            catch (Exception ex)
            {

            }
        }
        else if (position == 1)
        {
            try
            {
                // An implicit ACTION_DIAL intent lets the platform choose the dialer app. A
                // failure such as no matching activity is printed, not rethrown.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                if (!TextUtils.isEmpty(address))
                {
                    intent.setData(Uri.parse("tel:" + address));
                }

                aggregator.startActivity(intent);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
