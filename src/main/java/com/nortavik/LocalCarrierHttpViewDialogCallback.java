package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

/**
 * When the positive button is pressed, this opens GeneralFragmentActivity in "httpview" mode on an
 * account page. The page address is a resource base followed by the fragment's username and
 * password as query parameters. The negative button does nothing.
 */
class LocalCarrierHttpViewDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierHttpViewDialogCallback(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void onNegative(MaterialDialog dialog) {
    }

    public void onPositive(MaterialDialog dialog) {
        // Tana_httpview is a fragment: GeneralFragmentActivity hosts it and it reads this intent's data.
        Intent intent = new Intent(this.localCarrierFragment.getActivity(), GeneralFragmentActivity.class);
        intent.putExtra("fragtype", "httpview");
        // "user=" is appended straight after the resource string, so that string must end where
        // query parameters can begin. Only the password goes through Uri.encode, so characters
        // such as "&" or spaces in it cannot break the query.
        intent.setData(Uri.parse(this.localCarrierFragment.getResources().getString(R.string.tana_accountsenderid) + ("user=" + this.localCarrierFragment.username + "&pass=" + Uri.encode(this.localCarrierFragment.password))));
        this.localCarrierFragment.startActivity(intent);
    }
}
