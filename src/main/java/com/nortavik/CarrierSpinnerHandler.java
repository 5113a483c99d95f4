/*
 * Handler paired with CarrierFetchThread. When the thread posts, it reads the shared
 * senderIdResults list, which the thread has finished writing by then, and feeds the adapter that
 * GroupCarrierSpinnerListener already set on the sender spinner.
 */
package com.nortavik;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.drasarex.tana.R;

import java.util.HashMap;

/**
 * Fills the carrier spinner from senderIdResults; when nothing usable arrives it switches the other
 * spinner to position 1, the device-number option.
 */
class CarrierSpinnerHandler extends Handler {

    final GroupCarrierSpinnerListener listener;
    private final ArrayAdapter adapter;
    private final Spinner spinner;
    private final Spinner secondSpinner;

    CarrierSpinnerHandler(GroupCarrierSpinnerListener mListener, ArrayAdapter adapter, Spinner spinner, Spinner secondSpinner) {
        this.listener = mListener;
        this.adapter = adapter;
        this.spinner = spinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception, such as a map lacking "status" or "result", is swallowed, so the spinners
        // keep whatever state they had reached, including results already added.
        try {
            if (!listener.fragment.senderIdResults.isEmpty()) {
                listener.fragment.errorTitle = listener.fragment.getString(R.string.info_title);
                HashMap<String, String> map = listener.fragment.senderIdResults.get(0);
                // Only the first entry's status is checked: "0" accepts the whole list, and any
                // other value drops every entry, even if later ones have status "0".
                if (map.get("status").toString().equals("0")) {
                    for (int i = 0; i < listener.fragment.senderIdResults.size(); i++) {
                        String result = listener.fragment.senderIdResults.get(i).get("result").toString();
                        adapter.add(result);
                    }
                    // The adapter is set on the spinner again once all results have been added.
                    spinner.setAdapter(adapter);
                } else {
                    secondSpinner.setSelection(1);
                }
            } else {
                secondSpinner.setSelection(1);
            }
        } catch (Exception ignored) {
        }
    }
}
