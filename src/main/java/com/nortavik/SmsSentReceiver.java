/*
 * Maps the result code of a sent-SMS broadcast to a short toast shown through the owning
 * fragment's activity. It covers success and the SmsManager failures for a generic error, no
 * service, a null PDU and radio off. Any other code is ignored, and nothing is retried or
 * recorded. The fragment must still be attached when the broadcast arrives.
 */
package com.nortavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

class SmsSentReceiver  extends BroadcastReceiver{

	final SendClickListener owner;
	SmsSentReceiver(SendClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The outcome is read from getResultCode(), the code set when the sent broadcast was
		// fired, not from the intent's extras.
		switch (getResultCode()) {
        case Activity.RESULT_OK:
            Toast.makeText(owner.fragment.getActivity().getBaseContext(), "SMS sent",
                    Toast.LENGTH_SHORT).show();
            break;
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            Toast.makeText(owner.fragment.getActivity().getBaseContext(), "Generic failure",
                    Toast.LENGTH_SHORT).show();
            break;
        case SmsManager.RESULT_ERROR_NO_SERVICE:
            Toast.makeText(owner.fragment.getActivity().getBaseContext(), "No service",
                    Toast.LENGTH_SHORT).show();
            break;
        case SmsManager.RESULT_ERROR_NULL_PDU:
            Toast.makeText(owner.fragment.getActivity().getBaseContext(), "Null PDU",
                    Toast.LENGTH_SHORT).show();
            break;
        case SmsManager.RESULT_ERROR_RADIO_OFF:
            Toast.makeText(owner.fragment.getActivity().getBaseContext(), "Radio off",
                    Toast.LENGTH_SHORT).show();
            break;
        }
		
	}

}
