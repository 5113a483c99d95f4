/*
 * Releases the chat compose fragment's service binding when a MessengerConnectionSuccessful
 * broadcast arrives, and clears serviceBound so the flag shows the binding is gone.
 */
package com.drasarex.project.beem.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatConnectionReceiver extends BroadcastReceiver {
    final chatcompose_fragment fragment;

    ChatConnectionReceiver(chatcompose_fragment chatcompose_fragment) {
        this.fragment = chatcompose_fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("MessengerConnectionSuccessful"))

            if (fragment.serviceBound){
                fragment.getActivity().unbindService(fragment.serviceConnection);
                fragment.serviceBound = false;
            }
    }
}
