/*
 * Stand-in for the SIP stack's account record (CSipSimple's SipProfile), which is another program
 * and not part of this build. Holds the fields the app writes and reads them from / into the
 * TanaVoiceDBProvider stand-in.
 */
package com.csipsimple.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class SipProfile {
    public static final Uri ACCOUNT_URI = Uri.parse("content://com.drasarex.csipsimple.db/accounts");
    public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://com.drasarex.csipsimple.db/accounts/");

    /** -1 until the profile is stored. */
    public long id = -1L;
    public String display_name;
    public String wizard;
    public Integer transport;
    public String acc_id;
    public String reg_uri;
    public String[] proxies;
    public String realm;
    public String username;
    public String scheme;
    public int datatype;
    public String data;

    public SipProfile() {
    }

    /**
     * Reads the columns the cursor holds; the others keep their defaults.
     */
    public SipProfile(Cursor c) {
        int i;
        if ((i = c.getColumnIndex("id")) >= 0) id = c.getLong(i);
        if ((i = c.getColumnIndex("display_name")) >= 0) display_name = c.getString(i);
        if ((i = c.getColumnIndex("wizard")) >= 0) wizard = c.getString(i);
        if ((i = c.getColumnIndex("transport")) >= 0 && !c.isNull(i)) transport = c.getInt(i);
        if ((i = c.getColumnIndex("acc_id")) >= 0) acc_id = c.getString(i);
        if ((i = c.getColumnIndex("reg_uri")) >= 0) reg_uri = c.getString(i);
        if ((i = c.getColumnIndex("proxy")) >= 0 && !TextUtils.isEmpty(c.getString(i))) proxies = c.getString(i).split("\\|");
        if ((i = c.getColumnIndex("realm")) >= 0) realm = c.getString(i);
        if ((i = c.getColumnIndex("username")) >= 0) username = c.getString(i);
        if ((i = c.getColumnIndex("scheme")) >= 0) scheme = c.getString(i);
        if ((i = c.getColumnIndex("datatype")) >= 0) datatype = c.getInt(i);
        if ((i = c.getColumnIndex("data")) >= 0) data = c.getString(i);
    }

    /**
     * The stored profile with this id, or a new one (id -1) when there is none.
     */
    public static SipProfile getProfileFromDbId(Context ctx, long accountId, String[] projection) {
        SipProfile profile = new SipProfile();
        if (accountId != -1L) {
            Cursor c = ctx.getContentResolver().query(ContentUris.withAppendedId(ACCOUNT_ID_URI_BASE, accountId),
                    projection, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        profile = new SipProfile(c);
                    }
                } finally {
                    c.close();
                }
            }
        }
        return profile;
    }

    public ContentValues getDbContentValues() {
        ContentValues values = new ContentValues();
        if (id != -1L) values.put("id", id);
        values.put("display_name", display_name);
        values.put("wizard", wizard);
        values.put("transport", transport);
        values.put("acc_id", acc_id);
        values.put("reg_uri", reg_uri);
        values.put("proxy", proxies == null ? null : TextUtils.join("|", proxies));
        values.put("realm", realm);
        values.put("username", username);
        values.put("scheme", scheme);
        values.put("datatype", datatype);
        values.put("data", data);
        return values;
    }
}
