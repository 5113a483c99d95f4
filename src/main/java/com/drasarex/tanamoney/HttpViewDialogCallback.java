package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.Tana_httpview;

class HttpViewDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickotheruserfragment fragment;

    HttpViewDialogCallback(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }
	
	@Override																
	public void onPositive(MaterialDialog dialog) {
		Intent myIntent = new Intent(fragment.getActivity(), Tana_httpview.class);
		
		String uAc = "user=" + fragment.savedUsername + "&pass=" + fragment.savedPassword;
		myIntent.setData(Uri.parse(fragment.getResources().getString(R.string.tana_accountsenderid)+uAc));
		fragment.startActivity(myIntent);
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
