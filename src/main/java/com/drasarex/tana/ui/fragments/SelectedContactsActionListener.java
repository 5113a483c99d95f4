/*
 * Turns one quick-action choice into a picker for the contacts whose ids are in the Aggregator's
 * selectedAddresses array. For calls, SMS and email, each contact's values come from system
 * Contacts data rows and from data rows of the app's own account. That account is identified by
 * the app name and account type strings, and each kind of value has its own MIME type resource.
 * The values of all contacts are folded into one comma-separated string, passed through the
 * fragment's dedupeCommaList, split and shown in a MaterialDialog. Chat instead opens
 * GeneralDialogFragmentActivity for the first contact that has a chat row.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;
import net.londatiga.android.ActionItemClickListener;
import net.londatiga.android.QuickAction;

/**
 * Handles quick-action picks for the contacts in fragment.selectedAddresses: 1 call, 2 SMS, 3
 * chat, 4 email; other ids do nothing.
 */
class SelectedContactsActionListener implements ActionItemClickListener {
    /**
     * Inbox fragment that supplies the selected contact ids, the activity used for queries and
     * dialogs, and the dedupe helper.
     */
    final Aggregator fragment;

    SelectedContactsActionListener(Aggregator aggregator) {
        this.fragment = aggregator;
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        // The item at pos is fetched before the switch; its result is not used.
        source.getActionItem(pos);
        // The case numbers are action item ids; pos, the item's place in the menu, plays no part
        // in the choice.
        switch (actionId) {
            case 1:
                // phones2 is the running list for all selected contacts; it starts empty so the
                // first number goes in without a leading comma.
                String phones2 = "";
                Cursor c2;
                int columnIndex;
                // Numbers from every selected contact accumulate into one comma-separated string,
                // so the picker lists them all together.
                for (String temp : this.fragment.selectedAddresses) {
                    try {
                        // Any failure here, such as a null cursor, is swallowed and leaves phones2
                        // as it was, so one bad contact does not stop the others.
                        c2 = this.fragment.getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1", "data2", "data3"}, "contact_id=? AND " + "mimetype" + "='" + "vnd.android.cursor.item/phone_v2'", new String[]{temp}, null);
                        // The contact id is a bound argument while the phone MIME type is written
                        // into the selection; data1 is the number column of a phone_v2 row.
                        columnIndex = c2.getColumnIndex("data1");
                        // The cursor is only closed when it has rows; an empty cursor is left
                        // open.
                        if (c2.moveToFirst()) {
                            int count = c2.getCount();
                            // Rows are walked by count with one moveToNext per pass, starting from
                            // the row that moveToFirst selected.
                            for (int x = 0; x < count; x++) {
                                String number = c2.getString(columnIndex);
                                // Rows with an empty number are skipped, so no empty item enters
                                // the list.
                                if (!TextUtils.isEmpty(number)) {
                                    // The comma is added only between entries, so "" plus "a"
                                    // gives "a" and then "a" plus "b" gives "a,b".
                                    if (TextUtils.isEmpty(phones2)) {
                                        phones2 = phones2.concat(number);
                                    } else {
                                        phones2 = phones2.concat(",").concat(number);
                                    }
                                }
                                c2.moveToNext();
                            }
                            c2.close();
                        }
                    } catch (Exception e) {
                    }
                    // The app's own account rows are read next; only the first matching row is
                    // used.
                    String callNumbers;
                    try {
                        // The account_name and account_type query parameters narrow the rows to
                        // the app's own account, built from the app name and account type
                        // resources.
                        Uri uri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter("account_name", this.fragment.getActivity().getString(R.string.app_name)).appendQueryParameter("account_type", this.fragment.getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
                        // The call MIME type resource and the contact id are both bound, selecting
                        // this contact's app call row.
                        c2 = this.fragment.getActivity().getContentResolver().query(uri, new String[]{"data3", "data1"}, "mimetype =? and contact_id =?", new String[]{this.fragment.getActivity().getString(R.string.TANACALL_MIMETYPE_ITEM), temp}, null);
                        if (c2.moveToFirst()) {
                            // Column 1 is data1 for the call row, while the SMS lookup below reads
                            // column 0, data3.
                            callNumbers = c2.getString(1);
                            if (!TextUtils.isEmpty(phones2)) {
                                // App numbers go after the system numbers: "a,b" plus "c" gives
                                // "a,b,c".
                                callNumbers = phones2.concat(",").concat(callNumbers);
                            }
                        } else {
                            // With no app call row, the list for this contact stays at the system
                            // numbers gathered so far.
                            callNumbers = phones2;
                        }
                        try {
                            c2.close();
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        // If the query fails, for example with a null cursor, the list falls back
                        // to the system numbers gathered so far.
                        callNumbers = phones2;
                    }
                    // The SMS lookup also feeds the call list, so the call picker shows both call
                    // and SMS numbers.
                    try {
                        Uri uri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter("account_name", this.fragment.getActivity().getString(R.string.app_name)).appendQueryParameter("account_type", this.fragment.getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
                        // The app SMS rows use the NORTAVIK_MIMETYPE_ITEM resource, the same MIME
                        // type the SMS case reads.
                        c2 = this.fragment.getActivity().getContentResolver().query(uri, new String[]{"data3", "data1"}, "mimetype =? and contact_id =?", new String[]{this.fragment.getActivity().getString(R.string.NORTAVIK_MIMETYPE_ITEM), temp}, null);
                        if (c2.moveToFirst()) {
                            // phones2 is rebuilt from callNumbers, so the next contact in the loop
                            // appends to the whole list so far.
                            phones2 = c2.getString(0);
                            if (!TextUtils.isEmpty(callNumbers)) {
                                phones2 = callNumbers.concat(",").concat(phones2);
                            }
                        } else {
                            // Without an SMS row, callNumbers, which already contains phones2,
                            // becomes the running list.
                            phones2 = callNumbers;
                        }
                        try {
                            c2.close();
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        // A failed SMS lookup keeps the list built from the system and call rows.
                        phones2 = callNumbers;
                    }
                }
                // Duplicates across sources and contacts are dropped before splitting, so each
                // number appears once in the picker.
                String values = this.fragment.dedupeCommaList(phones2);
                // For two contacts, A with system number a, call row c and SMS row s, and B with
                // only system number b, phones2 ends as a,c,s,b and splits into four items.
                String[] addresses = values.split(",");
                // An empty string still splits to one empty item, so emptiness is checked on the
                // joined string, not on the array length.
                if (!values.equalsIgnoreCase("")) {
                    // Items keep the gathered order; CallItemClickListener receives this object
                    // rather than the item array.
                    new MaterialDialog.Builder(this.fragment.getActivity()).title("Pick the Number").titleColorRes(R.color.primarycolor).items(addresses).itemsCallback(new CallItemClickListener(this)).show();
                    // Returning here ends the method, so this case never runs into the SMS case
                    // below.
                    return;
                } else {
                    // Reached when no selected contact yielded any number from any of the three
                    // sources.
                    Toast.makeText(this.fragment.getActivity().getApplicationContext(), "Contact does not have a phone number", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                // phones is shared by all contacts like phones2 above, and starts empty so the
                // first number has no leading comma.
                String phones = "";
                Cursor c;
                int columnIndex2;
                // Same gathering as the call case, but without the app call-number rows; only
                // system phones and app SMS rows are used.
                for (String temp2 : this.fragment.selectedAddresses) {
                    try {
                        c = this.fragment.getActivity().getApplicationContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1", "data2", "data3"}, "contact_id=? AND " + "mimetype" + "='" + "vnd.android.cursor.item/phone_v2'", new String[]{temp2}, null);
                        // data1 is the number column; rows with empty numbers are skipped as in
                        // the call case.
                        columnIndex2 = c.getColumnIndex("data1");
                        if (c.moveToFirst()) {
                            int count2 = c.getCount();
                            for (int y = 0; y < count2; y++) {
                                String number2 = c.getString(columnIndex2);
                                if (!TextUtils.isEmpty(number2)) {
                                    if (TextUtils.isEmpty(phones)) {
                                        phones = phones.concat(number2);
                                    } else {
                                        phones = phones.concat(",").concat(number2);
                                    }
                                }
                                c.moveToNext();
                            }
                        }
                        // Unlike the call case, the cursor is closed here whether or not it had
                        // rows.
                        c.close();
                    } catch (Exception e) {
                    }
                    String smsNumbers;
                    try {
                        Uri uri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter("account_name", this.fragment.getActivity().getString(R.string.app_name)).appendQueryParameter("account_type", this.fragment.getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
                        c = this.fragment.getActivity().getContentResolver().query(uri, new String[]{"data3", "data1"}, "mimetype =? and contact_id =?", new String[]{this.fragment.getActivity().getString(R.string.NORTAVIK_MIMETYPE_ITEM), temp2}, null);
                        if (c.moveToFirst()) {
                            // Column 0 is data3 of the app SMS row, the same column the call case
                            // reads for SMS.
                            smsNumbers = c.getString(0);
                            if (!TextUtils.isEmpty(phones)) {
                                smsNumbers = phones.concat(",").concat(smsNumbers);
                            }
                        } else {
                            // Without an SMS row, this contact contributes only its system
                            // numbers.
                            smsNumbers = phones;
                        }
                        try {
                            c.close();
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        // A failed query, such as a null cursor, keeps the system numbers gathered
                        // so far.
                        smsNumbers = phones;
                    }
                    // Without this line the SMS entries of one contact would be lost when the next
                    // contact's lookup runs.
                    phones = smsNumbers;
                }
                // Example: system numbers a and b plus an SMS row s give a,b,s before
                // dedupeCommaList.
                String address = this.fragment.dedupeCommaList(phones);
                String[] addresses2 = address.split(",");
                // TextUtils.isEmpty on the deduped string plays the same role as the empty-string
                // checks in the call and email cases.
                if (!TextUtils.isEmpty(address)) {
                    new MaterialDialog.Builder(this.fragment.getActivity()).title("Pick the Number").titleColorRes(R.color.primarycolor).items(addresses2).itemsCallback(new SmsItemClickListener(this)).show();
                    // Returning prevents this case from running into the chat case.
                    return;
                } else {
                    Toast.makeText(this.fragment.getActivity().getApplicationContext(), "Contact does not have a phone number", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                // Contacts are tried in order; the first one with a chat row opens the chat screen
                // and ends the loop.
                int len = this.fragment.selectedAddresses.length;
                // An index loop, not a for-each, lets the loop tell when it has reached the last
                // contact.
                for (int index = 0; index < len; index++) {
                    try {
                        // Chat rows are app account rows with the TANACHAT MIME type, matched by
                        // the contact id at this index.
                        Cursor c3 = this.fragment.getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter("account_name", this.fragment.getActivity().getString(R.string.app_name)).appendQueryParameter("account_type", this.fragment.getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE)).build(), new String[]{"data3", "data1"}, "mimetype =? and contact_id =?", new String[]{this.fragment.getActivity().getString(R.string.TANACHAT_MIMETYPE_ITEM), this.fragment.selectedAddresses[index]}, null);
                        if (c3.moveToFirst()) {
                            // Column 0 is data3, passed on as the chat address.
                            String userName = c3.getString(0);
                            // Both the type and fragtype extras are set to chat for the dialog
                            // activity.
                            Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), GeneralDialogFragmentActivity.class);
                            intent.putExtra("address", userName);
                            intent.putExtra("type", "chat");
                            intent.putExtra("fragtype", "chat");
                            // 46743 is the request code the fragment receives with the result of
                            // this activity.
                            this.fragment.startActivityForResult(intent, 46743);
                            // break leaves only the for loop, so c3 is not closed on this path.
                            break;
                        } else if (index == len - 1) {
                            // The toast shows only when the last contact's query returns no row,
                            // so it appears once, after every earlier contact has also gone
                            // without a chat row.
                            Toast.makeText(this.fragment.getActivity().getApplicationContext(), "Contact does not have a Tana Username", Toast.LENGTH_SHORT).show();
                        }
                        c3.close();
                    } catch (Exception e) {
                    }
                }
                // The chat case ends here whether or not a chat screen was opened.
                return;
            case 4:
                // emails accumulates across contacts the same way the phone strings do.
                String emails = "";
                Cursor c1;
                int columnIndex4;
                for (String temp3 : this.fragment.selectedAddresses) {
                    try {
                        // Collects the system email addresses of each selected contact, joined by
                        // commas the same way as the phone numbers.
                        c1 = this.fragment.getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1", "data2"}, "contact_id=? AND " + "mimetype" + "='" + "vnd.android.cursor.item/email_v2'", new String[]{temp3}, null);
                        // data1 is the address column of an email_v2 row; rows with empty
                        // addresses are skipped.
                        columnIndex4 = c1.getColumnIndex("data1");
                        if (c1.moveToFirst()) {
                            int count3 = c1.getCount();
                            for (int z = 0; z < count3; z++) {
                                String email = c1.getString(columnIndex4);
                                if (!TextUtils.isEmpty(email)) {
                                    if (TextUtils.isEmpty(emails)) {
                                        emails = emails.concat(email);
                                    } else {
                                        emails = emails.concat(",").concat(email);
                                    }
                                }
                                c1.moveToNext();
                            }
                            c1.close();
                        }
                    } catch (Exception e) {
                    }
                    String tanaEmails;
                    try {
                        Uri uri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter("account_name", this.fragment.getActivity().getString(R.string.app_name)).appendQueryParameter("account_type", this.fragment.getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
                        // App email rows are matched by the TANAEMAIL MIME type resource for the
                        // same contact id.
                        c1 = this.fragment.getActivity().getContentResolver().query(uri, new String[]{"data3", "data1"}, "mimetype =? and contact_id =?", new String[]{this.fragment.getActivity().getString(R.string.TANAEMAIL_MIMETYPE_ITEM), temp3}, null);
                        if (c1.moveToFirst()) {
                            // Column 0 is data3 of the app email row, placed after the system
                            // addresses of this contact.
                            tanaEmails = c1.getString(0);
                            if (!TextUtils.isEmpty(emails)) {
                                tanaEmails = emails.concat(",").concat(tanaEmails);
                            }
                        } else {
                            // With no app email row, this contact contributes only its system
                            // addresses.
                            tanaEmails = emails;
                        }
                        try {
                            c1.close();
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        // A failed query keeps the system addresses gathered so far.
                        tanaEmails = emails;
                    }
                    // Copying back lets the next contact append after this contact's system and
                    // app addresses.
                    emails = tanaEmails;
                }
                // Example: A with system address x and app row y, then B with system address x,
                // give x,y,x before dedupeCommaList.
                String addresses3 = this.fragment.dedupeCommaList(emails);
                String[] items = addresses3.split(",");
                if (!addresses3.equalsIgnoreCase("")) {
                    // The item array goes to the listener, which reads the picked entry by its
                    // index.
                    new MaterialDialog.Builder(this.fragment.getActivity()).title("Pick the Email").titleColorRes(R.color.primarycolor).items(items).itemsCallback(new EmailItemClickListener(this, items)).show();
                    return;
                } else {
                    // Reached when no selected contact has an address from either source.
                    Toast.makeText(this.fragment.getActivity().getApplicationContext(), "Contact does not have an email address", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Any other action id ends the method without a dialog or toast.
            default:
                return;
        }
    }
}
