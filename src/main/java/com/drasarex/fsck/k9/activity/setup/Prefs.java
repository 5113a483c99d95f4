/*
 * Builds the whole settings screen from one XML preference resource. The values it saves go to the
 * default SharedPreferences, where FontSizes reads the message-list text sizes as strings.
 */
package com.drasarex.fsck.k9.activity.setup;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.drasarex.tana.R;

/**
 * Email settings: how many messages a sync fetches, new mail notifications and the text sizes of
 * the message list.
 */
public class Prefs extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.email_preferences);
    }
}
