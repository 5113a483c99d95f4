package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.Tana_httpview;

class OpenHttpViewCallback extends MaterialDialog.ButtonCallback {
	
	final Tanamoney_mobilefragment fragment;
	
	 OpenHttpViewCallback (Tanamoney_mobilefragment fragment) {
		 
         this.fragment = fragment;
         
    }
	 
	@Override
	public void onPositive(MaterialDialog dialog) {
		Intent intent = new Intent(fragment.getActivity(), Tana_httpview.class);
		String getQuery = "user="+fragment.username+"&pass="+fragment.password;
		intent.setData(Uri.parse(fragment.getResources().getString(R.string.tana_accountsenderid)+getQuery));
		(fragment).startActivity(intent);
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
