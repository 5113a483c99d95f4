/*
 * Dialog button callback. The positive button opens GeneralFragmentActivity on its "httpview"
 * fragment, passing a URI built from a resource prefix and the fragment's saved credentials. The
 * negative button does nothing extra.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class HttpViewDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickotheruserfragment fragment;

    HttpViewDialogCallback(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }
	
	@Override																
	public void onPositive(MaterialDialog dialog) {
		Intent myIntent = new Intent(fragment.getActivity(), GeneralFragmentActivity.class);
		myIntent.putExtra("fragtype", "httpview"); // Tana_httpview is a fragment hosted by GeneralFragmentActivity
		
		// Uri.encode escapes reserved characters so an ampersand stays inside its value; for
		// example a value "x&y" is sent as "x%26y".
		String uAc = "user=" + Uri.encode(fragment.savedUsername) + "&pass=" + Uri.encode(fragment.savedPassword);
		myIntent.setData(Uri.parse(fragment.getResources().getString(R.string.tana_accountsenderid)+uAc));
		fragment.startActivity(myIntent);
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
