/*
 * Drops the broadcast compose fragment's service binding when a MessengerConnectionSuccessful
 * broadcast arrives, and resets bound so a later check of the flag does not unbind again.
 */
package com.drasarex.project.beem.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ComposeConnectionReceiver extends BroadcastReceiver {
    final broadcastchatcompose_fragment fragment;

    ComposeConnectionReceiver(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("MessengerConnectionSuccessful"))

            if (fragment.bound){
                fragment.getActivity().unbindService(fragment.serviceConnection);
                fragment.bound = false;
            }

    }
}
