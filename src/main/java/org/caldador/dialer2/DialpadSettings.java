/*
 * Settings screen that shows the dialpad preferences defined in the dialpadpreferences XML
 * resource.
 */
package org.caldador.dialer2;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.drasarex.tana.R;

public class DialpadSettings extends PreferenceActivity {
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.dialpadpreferences);
}
}
