/*
 * The positive button starts GeneralFragmentActivity with fragtype "httpview" and a data Uri; the
 * negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import com.drasarex.tana.R;

/** Dialog callback that opens the account page in the web view with the user's credentials. */
class QuickDeliveryWebViewDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickdeliveryfragment fragment;

    QuickDeliveryWebViewDialogCallback(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        android.content.Intent intent = new android.content.Intent(
                fragment.getActivity(), com.drasarex.tana.ui.GeneralFragmentActivity.class);
        intent.putExtra("fragtype", "httpview"); // Tana_httpview is a fragment hosted by GeneralFragmentActivity
        // Uri.encode escapes characters such as &, = and spaces. A password like a&b=c becomes
        // a%26b%3Dc, so it cannot split the query.
        String suffix = "user=" + android.net.Uri.encode(fragment.username)
                + "&pass=" + android.net.Uri.encode(fragment.password);
        // The suffix is appended with no separator, so the resource string itself supplies any ?
        // or & that comes before user=.
        android.net.Uri uri = android.net.Uri.parse(
                fragment.getResources().getString(R.string.tana_accountsenderid) + suffix);
        intent.setData(uri);
        fragment.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
