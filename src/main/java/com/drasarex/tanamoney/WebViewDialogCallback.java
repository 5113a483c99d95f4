/*
 * Dialog callback whose positive button opens GeneralFragmentActivity in httpview mode. It points
 * the activity at the address in the tana_accountsenderid string resource, with the user's
 * credentials appended as query parameters.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class WebViewDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_deliveryfragment fragment;

    WebViewDialogCallback(final Tanamoney_deliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        Intent intent = new Intent(fragment.getActivity(), GeneralFragmentActivity.class);
        intent.putExtra("fragtype", "httpview"); // Tana_httpview is a fragment hosted by GeneralFragmentActivity
        // Uri.encode percent-escapes both values, so an & or = inside them can't split the query;
        // e.g. user a&b becomes user=a%26b.
        String grandUser = "user=" + Uri.encode(fragment.username) + "&pass=" + Uri.encode(fragment.password);
        // The resource text is joined directly to the parameters, so it must already end where a
        // query can begin, such as after ? or &.
        intent.setData(Uri.parse(fragment.getResources().getString(
                R.string.tana_accountsenderid)
                + grandUser));
        fragment.startActivity(intent);
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
    }
}
