/*
 * Turns the result code of an SMS sent broadcast into a short toast: one text for success and one
 * fixed text for each of four SmsManager failure reasons.
 */
package com.nortavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

class LocalCarrierSmsSentReceiver extends BroadcastReceiver {
    final LocalCarrierSendClickListener sendClickListener;

    LocalCarrierSmsSentReceiver(LocalCarrierSendClickListener localCarrierSendClickListener) {
        this.sendClickListener = localCarrierSendClickListener;
    }

    public void onReceive(Context arg0, Intent arg1) {
        // The code is the one set on the broadcast, as read by getResultCode.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // Every toast uses the base context of the activity that holds the listener's
                // fragment, so that fragment must still be attached when the broadcast arrives.
                Toast.makeText(this.sendClickListener.localCarrierFragment.getActivity().getBaseContext(), "SMS sent", Toast.LENGTH_SHORT).show();
                return;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                Toast.makeText(this.sendClickListener.localCarrierFragment.getActivity().getBaseContext(), "Generic failure", Toast.LENGTH_SHORT).show();
                return;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                Toast.makeText(this.sendClickListener.localCarrierFragment.getActivity().getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
                return;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                Toast.makeText(this.sendClickListener.localCarrierFragment.getActivity().getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show();
                return;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                Toast.makeText(this.sendClickListener.localCarrierFragment.getActivity().getBaseContext(), "No service", Toast.LENGTH_SHORT).show();
                return;
            // Any other result code shows no toast.
            default:
                return;
        }
    }
}
