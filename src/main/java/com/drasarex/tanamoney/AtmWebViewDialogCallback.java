package com.drasarex.tanamoney;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.Tana_httpview;

class AtmWebViewDialogCallback extends g {
	
	final Tanamoney_atmfragment fragment;

	
	AtmWebViewDialogCallback(Tanamoney_atmfragment fragment){
		
		this.fragment=fragment;	
		
	}


	@Override
	public void a(c dialog) {
	
		
		Intent intent = new   Intent(fragment.getActivity(), Tana_httpview.class);
		String urlparameters= "user="+fragment.username+"&pass="+fragment.password;		
		
		intent.setData(Uri.parse(fragment.getResources().getString(R.string.tana_accountsenderid) + urlparameters));
		fragment.startActivity(intent);
		
	}


	@Override
	public void b(c dialog) {
		
	}




}
