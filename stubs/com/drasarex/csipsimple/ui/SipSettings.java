/*
 * Stand-in for the SIP stack's global settings screen (CSipSimple's PREFS_GLOBAL activity), which
 * is another program and not part of this build. Edits the settings that PreferencesProviderWrapper
 * reads.
 */
package com.drasarex.csipsimple.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.csipsimple.utils.PreferencesProviderWrapper;
import com.drasarex.tana.R;

public class SipSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(PreferencesProviderWrapper.PREFS_NAME);
        addPreferencesFromResource(R.xml.sip_settings);
    }
}
