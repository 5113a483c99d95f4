/*
 * Shows a short toast for an SMS delivery report: "SMS delivered" for RESULT_OK, "SMS not
 * delivered" for RESULT_CANCELED, nothing for any other code.
 */
package com.nortavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class LocalCarrierSmsDeliveredReceiver extends BroadcastReceiver {
    final LocalCarrierSendClickListener sendClickListener;

    LocalCarrierSmsDeliveredReceiver(LocalCarrierSendClickListener localCarrierSendClickListener) {
        this.sendClickListener = localCarrierSendClickListener;
    }

    public void onReceive(Context arg0, Intent arg1) {
        // getResultCode is the code set on the broadcast. The toast's context comes from the
        // listener's fragment, which must still be attached to its activity when the report
        // arrives.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                Toast.makeText(this.sendClickListener.localCarrierFragment.getActivity().getBaseContext(), "SMS delivered", Toast.LENGTH_SHORT).show();
                return;
            case Activity.RESULT_CANCELED:
                Toast.makeText(this.sendClickListener.localCarrierFragment.getActivity().getBaseContext(), "SMS not delivered", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
