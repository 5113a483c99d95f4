/*
 * Refills one shared ArrayAdapter for the sender spinner according to the chosen route. Position 0
 * loads sender ids from the server asynchronously through a CarrierFetchThread and a
 * CarrierSpinnerHandler built for this selection. Position 1 offers the device's own line number.
 * The handler gets the same adapter and spinners, so the ids it receives land in the list set
 * here.
 */
package com.nortavik;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.drasarex.tana.R;

/**
 * Spinner listener to fetch sender id/default number adapter
 */
class GroupCarrierSpinnerListener implements OnItemSelectedListener {

    final Nortavik_groupfragment fragment;
    private final ArrayAdapter adapter;
    private final Spinner spinner;
    private final Spinner secondSpinner;

    GroupCarrierSpinnerListener(Nortavik_groupfragment mFragment, ArrayAdapter adapter, Spinner spinner,
                                Spinner secondSpinner) {
        this.fragment = mFragment;
        this.adapter = adapter;
        this.spinner = spinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        switch (pos) {
            case 0:
                // Cleared before the thread starts so the handler appends to an empty list, not to
                // entries from an earlier selection.
                this.adapter.clear();
                CarrierSpinnerHandler handler = new CarrierSpinnerHandler(this, this.adapter, spinner, this.secondSpinner);
                CarrierFetchThread tsms = new CarrierFetchThread(this, handler);
                tsms.start();
                // The spinner shows the empty adapter until the handler adds results.
                spinner.setAdapter(this.adapter);
                break;

            case 1:
                TelephonyManager tMgr = (TelephonyManager) fragment.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String carrierId = tMgr.getLine1Number();
                // A null or blank number falls back to the newsms_carrier_id string, so the
                // adapter always gets one non-blank entry.
                if (carrierId == null || carrierId.trim().equals("")) {
                    carrierId = fragment.getString(R.string.newsms_carrier_id);
                }
                this.adapter.clear();
                this.adapter.add(carrierId);
                spinner.setAdapter(this.adapter);
                break;

            default:

                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

}
