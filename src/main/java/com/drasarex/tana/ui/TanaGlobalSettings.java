/*
 * Shows a settings screen by inflating the preference hierarchy from R.xml.tana_globalsettings
 * through the framework PreferenceActivity.
 */
package com.drasarex.tana.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.drasarex.tana.R;

public class TanaGlobalSettings extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.tana_globalsettings);
    }
}
