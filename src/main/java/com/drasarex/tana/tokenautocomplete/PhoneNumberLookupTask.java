/*
 * Looks up a contact's first phone number off the UI thread and writes it into a row's TextView
 * when done. execute takes two strings: the lookup key to query and a tag. doInBackground passes
 * them to queryPhoneNumber, which runs the ContactsContract.Data query. onPostExecute hands the
 * number to applyResult, which writes it only if the task was not cancelled, the view still exists
 * and the view's AvatarTag_ID tag matches the stored tag, ignoring case.
 */
package com.drasarex.tana.tokenautocomplete;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.drasarex.tana.R;

import java.lang.ref.WeakReference;

class PhoneNumberLookupTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        // execute receives the caller's String[] itself as the varargs array, which is why this
        // cast holds.
        Object obj = params;
        return queryPhoneNumber((String[])obj);
    }

    @Override
    protected void onPostExecute(Object result) {
        Object obj2 = result;
        String str1 = (String)obj2;
        applyResult(str1);
    }

    final ContactLookupAdapter adapter;
    private String lookupKey;
    private String tag;
    /**
     * Held weakly, so a pending task does not keep the view reachable; applyResult checks for a
     * cleared reference.
     */
    private final WeakReference<TextView> textView;

    public PhoneNumberLookupTask(ContactLookupAdapter adapter, TextView view)
    {
        this.adapter = adapter;
        textView = new WeakReference<>(view);
    }

    protected String queryPhoneNumber(String... params)
    {
        String str1 = null;
        lookupKey = params[0];
        // Stored for applyResult to compare with the view's tag once the query is done.
        tag = params[1];
        ContentResolver contentResolver = adapter.context.getContentResolver();
        Cursor dataCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
        new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE
        },
        ContactsContract.Data.LOOKUP_KEY + "=? AND (" + ContactsContract.Data.MIMETYPE + "=? )",
        new String[] {lookupKey, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
        ContactsContract.Data.MIMETYPE + " DESC");

        // With no phone row the result stays null, and applyResult then writes nothing.
        if (dataCursor.moveToFirst()) {
            str1 = dataCursor.getString(2);
        }

        try {
            dataCursor.close();
        } catch (Exception e) {}
        return str1;
    }

    protected void applyResult(String phoneNumber)
    {

        if (isCancelled())
        {
            // A cancelled task never writes, even if the query found a number.
            phoneNumber = null;
        }
        if (textView != null && phoneNumber != null)
        {
            TextView textviewItem = (TextView)textView.get();
            if (textviewItem != null)
            {
                Object obj = textviewItem.getTag(R.string.AvatarTag_ID);
                // The view must carry an AvatarTag_ID tag; ContactLookupAdapter sets it before
                // starting the task.
                String str = obj.toString();
                // A row rebound to another contact carries a different tag, so a late number is
                // dropped instead of landing on the wrong contact.
                if (str.equalsIgnoreCase(tag))
                {
                    textviewItem.setText(phoneNumber);
                }
            }
        }

    }
}
