package com.drasarex.project.beem.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.drasarex.tana.R;

/**
 * Preference screen built from R.xml.preferences; the aggregatorIntent set up in the static
 * block is not read by this class.
 */
public class Settings extends PreferenceActivity {

    private final static Intent aggregatorIntent = new Intent();

    static {
        aggregatorIntent.setComponent(new ComponentName("com.drasarex.tana",
                "com.drasarex.tana.aggregator.service.AggregatorManagementService"));
    }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);

        }

}
