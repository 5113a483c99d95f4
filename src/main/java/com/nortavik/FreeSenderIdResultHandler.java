/*
 * Turns the sender id list into spinner choices and then starts the ad fetch. When the first
 * status is "0", handleMessage adds every result to fragment.spinnerAdapter and sets the adapter
 * on senderSpinner; it then always calls fetchAd. The adapter is never cleared here, so each
 * successful message adds to what it already holds.
 */
package com.nortavik;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

/**
 * Runs on the thread that created it and reads the list filled by FreeSenderIdFetchThread, so the list
 * must be complete before the message arrives.
 */
class FreeSenderIdResultHandler extends Handler {

    final Nortavik_freefragment fragment;

    FreeSenderIdResultHandler(Nortavik_freefragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (!fragment.senderIdResults.isEmpty()) {
                // dialogTitle is set as soon as the list has entries, even when the first status
                // is not "0".
                fragment.dialogTitle = fragment.getActivity().getResources().getString(R.string.info_title);
                HashMap<String, String> map = fragment.senderIdResults.get(0);
                // Only the first entry's status decides whether any of the results are added; a
                // nonzero first status skips the whole list.
                if (map.get("status").toString().equals("0")) {
                    // Every entry's result is added whatever its own status. For three entries,
                    // the adapter gains three items in reply order.
                    for (int i = 0; i < fragment.senderIdResults.size(); i++) {
                        String result = fragment.senderIdResults.get(i).get("result").toString();
                        fragment.spinnerAdapter.add(result);
                    }
                    fragment.senderSpinner.setAdapter(fragment.spinnerAdapter);
                }
            }
        } catch (Exception ex) {
        }
        // Called on every path, including an empty list or an exception while filling the spinner,
        // so the ad is still fetched after a failed lookup.
        fragment.fetchAd();
    }
}
