/*
 * Dialog callback whose positive button opens GeneralFragmentActivity in its "httpview" mode, with
 * a URL built from a resource string and the fragment's username and password. The negative button
 * does nothing.
 */
package com.drasarex.tanamoney;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class QuickMobileHelpCallback
extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileHelpCallback(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        Intent intent = new Intent(this.fragment.getActivity(), GeneralFragmentActivity.class);
        intent.putExtra("fragtype", "httpview"); // Tana_httpview is a fragment hosted by GeneralFragmentActivity
        // Uri.encode percent-escapes each value, so a user of "a b&c" becomes "a%20b%26c" and
        // cannot split the query into extra parameters.
        String query = "user=" + Uri.encode(this.fragment.username) + "&pass=" + Uri.encode(this.fragment.password);
        String url = this.fragment.getResources().getString(R.string.tana_accountsenderid);
        // The query is appended to the resource string as it stands; no "?" or "&" separator is
        // added here.
        intent.setData(Uri.parse(url + query));
        this.fragment.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
    }
}
