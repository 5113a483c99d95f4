package com.drasarex.tanamoney;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.Tana_httpview;

class OtherUserWebViewDialogCallback extends g {

    final Tanamoney_otheruserfragment owner;

    OtherUserWebViewDialogCallback(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;
    }

    @Override
    public void a(c dialogFragment) {

        Intent mainIntent = new Intent(owner.getActivity(), Tana_httpview.class);

        String thisData = "user=" + owner.username + "&pass=" + owner.password;

        mainIntent.setData(Uri.parse(owner.getResources().getString(R.string.tana_accountsenderid) + thisData));
        owner.startActivity(mainIntent);

    }

    @Override
    public void b(c dialog) {
    }

}
