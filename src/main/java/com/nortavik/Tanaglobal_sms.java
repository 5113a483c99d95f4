/*
 * Shows the SMS settings screen, built from the tana_smssettings preference XML.
 */
package com.nortavik;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.drasarex.tana.R;

public class Tanaglobal_sms extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addPreferencesFromResource(R.xml.tana_smssettings);
	}
	
}
