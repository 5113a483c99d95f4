package com.nortavik;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.Tana_httpview;

class LocalCarrierHttpViewDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierHttpViewDialogCallback(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
        Intent intent = new Intent(this.localCarrierFragment.getActivity(), Tana_httpview.class);
        intent.setData(Uri.parse(this.localCarrierFragment.getResources().getString(R.string.tana_accountsenderid) + ("user=" + this.localCarrierFragment.username + "&pass=" + this.localCarrierFragment.password)));
        this.localCarrierFragment.startActivity(intent);
    }
}
