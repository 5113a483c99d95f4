package com.drasarex.tanamoney;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;
import com.drasarex.tana.ui.TanaGlobalSettings;

class AtmSettingsDialogCallback extends g{
	
	final Tanamoney_atmfragment fragment;
	
	AtmSettingsDialogCallback(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;		
		
	}


	@Override
	public void a(c dialog) {
				
		Intent intent = new Intent(fragment.getActivity(),
				TanaGlobalSettings.class);
		fragment.startActivity(intent);	
		
		
	}
	
	@Override
	public void b(c  dialog) {
		
	}


}
