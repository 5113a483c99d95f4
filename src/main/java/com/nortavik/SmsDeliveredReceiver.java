/*
 * Turns a delivery report's result code into a short toast on the owning fragment's activity.
 * RESULT_OK shows a delivered message, RESULT_CANCELED a failure message, and other codes show
 * nothing. The fragment must still be attached, since getActivity() is used.
 */
package com.nortavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsDeliveredReceiver extends BroadcastReceiver{
	
	final SendClickListener owner;
	
	SmsDeliveredReceiver(SendClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
        case Activity.RESULT_OK:
            Toast.makeText(owner.fragment.getActivity().getBaseContext(), "SMS delivered",
                    Toast.LENGTH_SHORT).show();
            break;
        case Activity.RESULT_CANCELED:
            Toast.makeText(owner.fragment.getActivity().getBaseContext(), "SMS not delivered",
                    Toast.LENGTH_SHORT).show();
            break;
        }
		
	}

}
