/*
 * On the positive button, opens GeneralFragmentActivity in its "httpview" mode on a page whose
 * address comes from a string resource, with the stored user name and password appended as query
 * values. The negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.net.Uri;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class OpenHttpViewDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_bankfragment bankFragment;

    OpenHttpViewDialogCallback(Tanamoney_bankfragment bankFragment) {
        this.bankFragment = bankFragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {

        Intent intent = new Intent(bankFragment.getActivity(), GeneralFragmentActivity.class);
        intent.putExtra("fragtype", "httpview"); // Tana_httpview is a fragment hosted by GeneralFragmentActivity
        // Uri.encode escapes characters such as '&' and '=', so a credential containing them stays
        // one value and does not split into extra parameters.
        String data = "user="+Uri.encode(bankFragment.username)+ "&pass="+Uri.encode(bankFragment.password);
        // The resource string is joined directly to "user=…", so that string must already end
        // where query parameters can begin.
        intent.setData(Uri.parse(bankFragment.getResources().getString(R.string.tana_accountsenderid)+data));
        bankFragment.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
