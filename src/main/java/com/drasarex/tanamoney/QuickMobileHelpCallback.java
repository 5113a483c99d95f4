package com.drasarex.tanamoney;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.Tana_httpview;

class QuickMobileHelpCallback
extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileHelpCallback(Tanamoney_quickmobilefragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        Intent intent = new Intent(this.fragment.getActivity(), Tana_httpview.class);
        String query = "user=" + this.fragment.username + "&pass=" + this.fragment.password;
        String url = this.fragment.getResources().getString(R.string.tana_accountsenderid);
        intent.setData(Uri.parse(url + query));
        this.fragment.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
    }
}
