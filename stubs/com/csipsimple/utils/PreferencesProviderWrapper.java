/*
 * Stand-in for the SIP stack's settings store (CSipSimple's PreferencesProviderWrapper), which is
 * another program and not part of this build. Keeps the SIP settings in their own preferences file.
 */
package com.csipsimple.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesProviderWrapper {
    public static final String PREFS_NAME = "sip_prefs";

    private final SharedPreferences prefs;

    public PreferencesProviderWrapper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getPreferenceBooleanValue(String key) {
        return getPreferenceBooleanValue(key, false);
    }

    public boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Drops every stored SIP setting, so each reads its default again.
     */
    public void resetAllDefaultValues() {
        prefs.edit().clear().apply();
    }
}
