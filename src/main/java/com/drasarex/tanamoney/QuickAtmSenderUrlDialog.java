/*
 * Dialog button callback. The positive button opens GeneralFragmentActivity in its http view mode,
 * at the address in the account sender resource string with the fragment's username and password
 * appended as query arguments. The negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class QuickAtmSenderUrlDialog extends MaterialDialog.ButtonCallback {
	final Tanamoney_quickatmfragment fragment;

	QuickAtmSenderUrlDialog(Tanamoney_quickatmfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {

		final Intent myIntent = new Intent(this.fragment.getActivity(), GeneralFragmentActivity.class);
		myIntent.putExtra("fragtype", "httpview"); // Tana_httpview is a fragment hosted by GeneralFragmentActivity
		// Uri.encode escapes characters such as & and =, so a credential that contains them cannot
		// split the query. The resource string is joined directly to user=, so it must supply any
		// separator itself.
		String loginArgs = "user=" + Uri.encode(this.fragment.username) + "&pass=" + Uri.encode(this.fragment.password);
		myIntent.setData(Uri.parse(this.fragment.getResources().getString(R.string.tana_accountsenderid)
				+ loginArgs));
		this.fragment.startActivity(myIntent);
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
