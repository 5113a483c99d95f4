/*
 * Dialog callback whose positive button opens the TanaGlobalSettings activity from the fragment's
 * screen; the negative button takes no action.
 */
package com.drasarex.tanamoney;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.TanaGlobalSettings;

class AtmSettingsDialogCallback extends MaterialDialog.ButtonCallback{
	
	final Tanamoney_atmfragment fragment;
	
	AtmSettingsDialogCallback(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;		
		
	}


	@Override
	public void onPositive(MaterialDialog dialog) {
				
		// getActivity must be non-null here, so the button only works while the fragment is
		// attached.
		Intent intent = new Intent(fragment.getActivity(),
				TanaGlobalSettings.class);
		fragment.startActivity(intent);	
		
		
	}
	
	@Override
	public void onNegative(MaterialDialog  dialog) {
		
	}


}
