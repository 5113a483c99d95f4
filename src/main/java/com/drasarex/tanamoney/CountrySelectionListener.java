/*
 * Starts a fresh city load whenever the delivery fragment's country spinner moves to a real
 * country.
 */
package com.drasarex.tanamoney;

import android.view.View;
import android.widget.AdapterView;

class CountrySelectionListener implements AdapterView.OnItemSelectedListener {
    final Tanamoney_deliveryfragment fragment;

    CountrySelectionListener(final Tanamoney_deliveryfragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Position 0 is the "select country" placeholder
        if (pos > 0) {
            // setSelection calls made in code, such as FormFillRunnable's, also reach this method
            // when they change the position.
            fragment.loadCities();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
