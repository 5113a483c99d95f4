package com.drasarex.tanamoney;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.Tana_httpview;

class WebViewDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_deliveryfragment fragment;

    WebViewDialogCallback(final Tanamoney_deliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
        Intent intent = new Intent(fragment.getActivity(), Tana_httpview.class);
        String grandUser = "user=" + fragment.username + "&pass=" + fragment.password;
        intent.setData(Uri.parse(fragment.getResources().getString(
                R.string.tana_accountsenderid)
                + grandUser));
        fragment.startActivity(intent);
    }

    @Override
    public void b(final com.afollestad.materialdialogs.c dialog) {
    }
}
