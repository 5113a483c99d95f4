/*
 * Handles the country list once a loader has filled deliveryCountries. When the first row's status
 * is "0", it adds the SelectCountry placeholder and then every row's result text to
 * countryAdapter, and attaches the adapter to countrySpinner. Other statuses or an empty list set
 * a connection error message and show dialog 1.
 */
package com.drasarex.tanamoney;

import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class CountryHandler extends android.os.Handler {
    final Tanamoney_deliveryfragment fragment;

    CountryHandler(final Tanamoney_deliveryfragment fragment) {
            this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message m) {
        // A row without a status or result key makes toString throw. The outer catch then ends
        // handling and no dialog is shown.
        try {
            if (!fragment.deliveryCountries.isEmpty()) {
                fragment.title = fragment.getString(R.string.info_title);
                String status = fragment.deliveryCountries.get(0).get("status").toString();
                if (status.equals("0")) {
                    // The placeholder moves every country down one place, so spinner position i+1
                    // matches deliveryCountries row i. CountrySelectionListener ignores position
                    // 0, and FormFillRunnable adds 1 when it selects a country.
                    fragment.countryAdapter.add(fragment.getString(R.string.SelectCountry));
                    for (int i = 0; i < fragment.deliveryCountries.size(); i++) {

                        HashMap<String, String> obj = fragment.deliveryCountries.get(i);
                        String res = obj.get("result").toString();
                        fragment.countryAdapter.add(res);
                    }
                    fragment.countrySpinner.setAdapter(fragment.countryAdapter);
                } else {

                    fragment.message = "Unable to Connect to Kestrel Server";
                    try {
                        fragment.showDialog(1);
                    } catch (Exception dE) {
                    }
                }

            } else {

                fragment.message = "Unable to Connect to Kestrel Server";
                try {
                    fragment.showDialog(1);
                } catch (Exception dE) {
                }
            }
        } catch (Exception dE) {
        }
    }
}
