/*
 * Starts AggregatorManagementService when this receiver gets a broadcast, but only when both a
 * username and a password are stored in the default shared preferences, so no background
 * aggregation runs before sign-in.
 */
package com.drasarex.tana.aggregator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

public class AggregatorStartupBroadcastreceiver extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context context, Intent intent){
        Log.d("OrbitApp", "BootReceiver.onReceive" + intent);
        this.context = context;
        // Preferences are read through the application context rather than the receiver's own
        // short-lived context.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        String username = prefs.getString("username", "");
        String password = prefs.getString("password", "");
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
            Log.d("OrbitApp","Start background communication information aggregator.");
            AggregatorManagementService.start(this.context);
        }
    }
}
