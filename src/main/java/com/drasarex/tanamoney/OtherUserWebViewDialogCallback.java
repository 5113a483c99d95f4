/*
 * Dialog button callback whose positive button opens GeneralFragmentActivity with fragtype
 * "httpview". Its data URI is the tana_accountsenderid resource string with a user/pass query
 * string appended. The negative button runs no code.
 */
package com.drasarex.tanamoney;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class OtherUserWebViewDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_otheruserfragment owner;

    OtherUserWebViewDialogCallback(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;
    }

    @Override
    public void onPositive(MaterialDialog dialogFragment) {

        Intent mainIntent = new Intent(owner.getActivity(), GeneralFragmentActivity.class);
        mainIntent.putExtra("fragtype", "httpview"); // Tana_httpview is a fragment hosted by GeneralFragmentActivity

        // Uri.encode escapes both values so characters such as '&' or '=' in them cannot split the
        // query string.
        String thisData = "user=" + Uri.encode(owner.username) + "&pass=" + Uri.encode(owner.password);

        mainIntent.setData(Uri.parse(owner.getResources().getString(R.string.tana_accountsenderid) + thisData));
        owner.startActivity(mainIntent);

    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }

}
