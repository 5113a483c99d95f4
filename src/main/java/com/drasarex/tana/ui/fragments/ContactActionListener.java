/*
 * Acts on one contact from a list dialog. Position 0 opens the dialer with the contact URI, 1 and
 * 2 let the user pick one of the contact's numbers for a call or an SMS, 3 opens chat, 4 opens a
 * money transfer screen and 5 opens the email account chooser. Every branch except 0 first queries
 * the contact URI with the account name and type appended, reading DATA3 and DATA1 from the first
 * row. Branches 1, 2 and 5 then query the Data table for the row whose DATA1 matches and whose
 * MIME type is the branch's item type, and use that row's DATA3.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;
import com.drasarex.tana.ui.TanaHome;

import org.caldador.dialer2.DialerActivity;

class ContactActionListener implements MaterialDialog.ListCallback {


    /**
     * The contact chosen by the caller. Every branch builds on it, and it is never reassigned.
     */
    private final Uri contactUri;
    /**
     * The Aggregator that supplies the Activity, the content resolver, string resources and the
     * follow-up choosers. CallNumberPickListener and SmsNumberPickListener reach it through this
     * field.
     */
    final Aggregator owner;

    ContactActionListener(Aggregator aggregator, Uri uri) {
        super();
        this.owner = aggregator;

        contactUri = uri;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View v, int which, CharSequence actionItem) {

        if (which == 0) {
            // Any failure while building or starting the dialer intent is swallowed, so nothing
            // opens and no error is shown.
            try {
                Intent callContactIntent = new Intent(owner.getActivity().getApplicationContext(),
                        DialerActivity.class);

                callContactIntent.setData(contactUri);
                owner.startActivity(callContactIntent);
            } catch (Exception ex) {

            }
        }

        if (which == 1) {
            Intent callContactIntent = new Intent(owner.getActivity().getApplicationContext(),
                    TanaHome.class);
            // Adds the account name (the app_name string) and the account type as query
            // parameters. The Data query below carries the same pair.
            Uri finalUri = contactUri
                    .buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            owner.getActivity().getString(R.string.app_name))
                    .appendQueryParameter(
                            RawContacts.ACCOUNT_TYPE,
                            owner.getActivity().getString(
                                    R.string.TANACONTACTSACCOUNT_TYPE)).build();

            // In this projection, column 0 is DATA3 and column 1 is DATA1. Only the first row is
            // ever read.
            Cursor mCursor = owner.getActivity().getContentResolver()
                    .query(finalUri, new String[]{Data.DATA3, Data.DATA1}, null, null, null);

            if (mCursor.moveToFirst()) {
                // Selects the Data row whose DATA1 equals the contact row's DATA1 and whose MIME
                // type is the NORTAVIK_MIMETYPE_ITEM string. Both values are bound arguments, in
                // that order.
                String tanaWhere = Data.DATA1 + " =? and " + Data.MIMETYPE
                        + " =?";
                String[] tanaWhereParams = new String[]{
                        mCursor.getString(1),
                        owner.getActivity().getString(
                                R.string.NORTAVIK_MIMETYPE_ITEM)};

                Uri dataUri = Data.CONTENT_URI
                        .buildUpon()
                        .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                                owner.getActivity().getString(R.string.app_name))
                        .appendQueryParameter(
                                RawContacts.ACCOUNT_TYPE,
                                owner.getActivity().getString(
                                        R.string.TANACONTACTSACCOUNT_TYPE))
                        .build();
                Cursor dataCursor = owner.getActivity().getContentResolver()
                        .query(dataUri, new String[]{Data.DATA3}, tanaWhere, tanaWhereParams, null);
                // If no such row exists, no picker appears and the tap has no visible effect.
                if (dataCursor.moveToFirst()) {
                    // DATA3 is treated as a comma-separated list. For example, "111,222" becomes
                    // two picker items, "111" and "222". Spaces are kept, because split cuts only
                    // at commas.
                    String[] msidsn = dataCursor.getString(0).split(",");
                    // The picker's callback holds this listener, so the chosen number flows back
                    // to owner.showCallTypeChooser.
                    new MaterialDialog.Builder(owner.getActivity())
                            .title("Pick the Number").titleColorRes(R.color.primarycolor).items(msidsn)
                            .itemsCallback(new CallNumberPickListener(this))
                            .show();
                }
                // Closes the Data cursor, ignoring any failure, before the outer cursor is closed.
                try {
                    dataCursor.close();
                } catch (Exception ex) {

                }
            }

            // Closes the first cursor whether or not a row was found.
            try {
                mCursor.close();
            } catch (Exception ex) {

            }
        }

        // Same two-query lookup as option 1. Only the picker callback differs:
        // SmsNumberPickListener sends the chosen number to owner.showSmsTypeChooser.
        if (which == 2) {
            Intent callContactIntent = new Intent(owner.getActivity().getApplicationContext(),
                    TanaHome.class);
            Uri finalUri = contactUri
                    .buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            owner.getActivity().getString(R.string.app_name))
                    .appendQueryParameter(
                            RawContacts.ACCOUNT_TYPE,
                            owner.getActivity().getString(
                                    R.string.TANACONTACTSACCOUNT_TYPE)).build();

            Cursor mCursor = owner.getActivity().getContentResolver()
                    .query(finalUri, new String[]{Data.DATA3, Data.DATA1}, null, null, null);
            if (mCursor.moveToFirst()) {
                String tanaWhere = Data.DATA1 + " =? and " + Data.MIMETYPE
                        + " =?";
                String[] tanaWhereParams = new String[]{
                        mCursor.getString(1),
                        owner.getActivity().getString(
                                R.string.NORTAVIK_MIMETYPE_ITEM)};

                Uri dataUri = Data.CONTENT_URI
                        .buildUpon()
                        .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                                owner.getActivity().getString(R.string.app_name))
                        .appendQueryParameter(
                                RawContacts.ACCOUNT_TYPE,
                                owner.getActivity().getString(
                                        R.string.TANACONTACTSACCOUNT_TYPE))
                        .build();
                Cursor dataCursor = owner.getActivity().getContentResolver()
                        .query(dataUri, new String[]{Data.DATA3}, tanaWhere, tanaWhereParams, null);
                if (dataCursor.moveToFirst()) {
                    String[] msidsn = dataCursor.getString(0).split(",");
                    new MaterialDialog.Builder(owner.getActivity())
                            .title("Pick the Number").titleColorRes(R.color.primarycolor).items(msidsn)
                            .itemsCallback(new SmsNumberPickListener(this))
                            .show();
                }
                try {
                    dataCursor.close();
                } catch (Exception ex) {

                }
            }

            try {
                mCursor.close();
            } catch (Exception ex) {

            }
        }

        // Chat needs only the first query. Column 0 (DATA3) of the contact row becomes the address
        // extra.
        if (which == 3) {

            Intent chatContactIntent = new Intent(owner.getActivity()
                    .getApplicationContext(),
                    GeneralDialogFragmentActivity.class);
            // Reads app_name through owner.getString directly, while the other branches go through
            // the Activity.
            Uri finalUri = contactUri
                    .buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            owner.getString(R.string.app_name))
                    .appendQueryParameter(
                            RawContacts.ACCOUNT_TYPE,
                            owner.getActivity().getString(
                                    R.string.TANACONTACTSACCOUNT_TYPE)).build();

            Cursor mCursor = owner.getActivity().getContentResolver()
                    .query(finalUri, new String[]{Data.DATA3, Data.DATA1}, null, null, null);
            if (mCursor.moveToFirst()) {

                try {

                    // The receiving activity gets type and fragtype, both set to "chat", plus the
                    // address.
                    chatContactIntent.putExtra("type", "chat");
                    chatContactIntent.putExtra("fragtype", "chat");
                    chatContactIntent.putExtra("address", mCursor.getString(0));
                    // Started with request code 46743, so any result comes back tagged with that
                    // code.
                    owner.startActivityForResult(chatContactIntent,
                            46743);
                } catch (Exception ex) {

                }
            }

            try {
                mCursor.close();
            } catch (Exception ex) {

            }
        }

        // Money transfer works like chat, but with type "otheruser" and fragtype "money", and it
        // is started without a request code.
        if (which == 4) {

            Intent transfMoneyIntent = new Intent(owner.getActivity()
                    .getApplicationContext(),
                    GeneralDialogFragmentActivity.class);

            Uri finalUri = contactUri
                    .buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            owner.getActivity().getString(R.string.app_name))
                    .appendQueryParameter(
                            RawContacts.ACCOUNT_TYPE,
                            owner.getActivity().getString(
                                    R.string.TANACONTACTSACCOUNT_TYPE)).build();

            Cursor mCursor = owner.getActivity().getContentResolver()
                    .query(finalUri, new String[]{Data.DATA3, Data.DATA1}, null, null, null);
            if (mCursor.moveToFirst()) {
                try {
                    transfMoneyIntent.putExtra("type", "otheruser");
                    transfMoneyIntent.putExtra("fragtype", "money");
                    transfMoneyIntent.putExtra("address", mCursor.getString(0));
                    owner.startActivity(transfMoneyIntent);
                } catch (Exception ex) {

                }
            }
            try {
                mCursor.close();
            } catch (Exception ex) {

            }
        }

        // For email, the second query uses the TANAEMAIL_MIMETYPE_ITEM type, and the first
        // matching row's DATA3 goes straight to owner.showEmailAccountChooser. No number picker is
        // shown.
        if (which == 5) {
            Intent callContactIntent = new Intent(owner.getActivity().getApplicationContext(),
                    TanaHome.class);
            Uri finalUri = contactUri
                    .buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            owner.getActivity().getString(R.string.app_name))
                    .appendQueryParameter(
                            RawContacts.ACCOUNT_TYPE,
                            owner.getActivity().getString(
                                    R.string.TANACONTACTSACCOUNT_TYPE)).build();

            Cursor mCursor = owner.getActivity().getContentResolver()
                    .query(finalUri, new String[]{Data.DATA3, Data.DATA1}, null, null, null);
            if (mCursor.moveToFirst()) {
                String tanaWhere = Data.DATA1 + " =? and " + Data.MIMETYPE
                        + " =?";
                String[] tanaWhereParams = new String[]{
                        mCursor.getString(1),
                        owner.getActivity().getString(
                                R.string.TANAEMAIL_MIMETYPE_ITEM)};

                Uri dataUri = Data.CONTENT_URI
                        .buildUpon()
                        .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                                owner.getActivity().getString(R.string.app_name))
                        .appendQueryParameter(
                                RawContacts.ACCOUNT_TYPE,
                                owner.getActivity().getString(
                                        R.string.TANACONTACTSACCOUNT_TYPE))
                        .build();
                Cursor dataCursor = owner.getActivity().getContentResolver()
                        .query(dataUri, new String[]{Data.DATA3}, tanaWhere, tanaWhereParams, null);
                if (dataCursor.moveToFirst()) {
                    // Only the first matching email row is used, even when several rows match.
                    owner.showEmailAccountChooser(dataCursor.getString(0));
                }
                try {
                    dataCursor.close();
                } catch (Exception ex) {

                }
            }
            try {
                mCursor.close();
            } catch (Exception ex) {

            }
        }

    }

}
