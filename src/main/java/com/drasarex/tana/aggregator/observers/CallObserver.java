/*
 * Mirrors the device call log into the aggregator's details table. Every change notification leads
 * to processsinglecall, which reads only the newest call log entry. If no "call" row with that
 * call log ID exists yet, it inserts one. If the entry is already stored, the change is treated as
 * a possible removal, and processdeletecall scans all stored call rows and deletes those whose
 * call log entry no longer exists.
 */
package com.drasarex.tana.aggregator.observers;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.AggregatorTableValues;

import java.util.Date;

public class CallObserver extends ContentObserver {
    Context ctx;
    /**
     * The handler given to ContentObserver decides which thread onChange is delivered on.
     */
    public CallObserver(Handler handler, Context context) {
        super(handler);
        ctx= context;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Both callback forms lead to the same processing; the URI is passed along as null here.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        processsinglecall(uri);
    }

    // Stores the newest call log entry; if it is already known, removed calls are cleaned up instead
    private void processsinglecall(Uri uritemp){
        Boolean isdelete = false;
        // Sorting by DATE descending puts the most recent call first; only that first row is
        // examined on each notification.
        Cursor vt = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, android.provider.CallLog.Calls.DATE + " DESC");
        if (vt.moveToFirst()) {
            String id = vt.getString(vt.getColumnIndex(CallLog.Calls._ID));
            String address = vt.getString(vt.getColumnIndex(CallLog.Calls.NUMBER));
            String name = vt.getString(vt.getColumnIndex(CallLog.Calls.CACHED_NAME));
            String dte = vt.getString(vt.getColumnIndex(CallLog.Calls.DATE));
            // DATE holds epoch milliseconds as text; the readable form goes into date, and the raw
            // value goes into datemilli.
            String datetemp = new Date(Long.parseLong(dte)).toString();
            int type = vt.getInt(vt.getColumnIndex(CallLog.Calls.TYPE));

            String read = vt.getString(vt.getColumnIndex(CallLog.Calls.NEW));

            if (TextUtils.isEmpty(address))
                address = "";

            // Matching on type "call" and the call log _ID ensures each call is inserted at most
            // once.
            Cursor kl = ctx.getContentResolver().query(
                    AggregatorContentProvider.aggregatorDetailsUri, null,
                    "type = ? and thirdpartyid = ? ", new String[]{"call", id}, null);

            if (!kl.moveToFirst()) {

                ContentValues mvalues = new ContentValues();

                // Any type other than outgoing or incoming, such as missed or rejected, is stored
                // as incoming with the MISSED typeextra.
                if (type == CallLog.Calls.OUTGOING_TYPE) {
                    mvalues.put("direction", "outgoing");
                    mvalues.put("typeextra", "outgoing");
                } else if (type == CallLog.Calls.INCOMING_TYPE) {
                    mvalues.put("direction", "incoming");
                    mvalues.put("typeextra", "incoming");
                } else {
                    mvalues.put("direction", "incoming");
                    mvalues.put("typeextra", AggregatorTableValues.MISSED);
                }

                // Only a non-outgoing call whose NEW flag is "1" is marked pending; for example, a
                // missed call with NEW "1" becomes pending, while the same call with NEW "0"
                // becomes read.
                if (!read.equalsIgnoreCase("1")) {
                    mvalues.put("read", "read");
                } else if (type == CallLog.Calls.OUTGOING_TYPE) {
                    mvalues.put("read", "read");
                } else {
                    mvalues.put("read", "pending");
                }

                mvalues.put("type", "call");
                mvalues.put("thirdpartyid", id);
                mvalues.put("date", datetemp);
                mvalues.put("datemilli", dte);
                mvalues.put("address", address);

                // msg always holds the number, and contactname is added only when the call log has
                // a cached name.
                if (TextUtils.isEmpty(name)) {
                    mvalues.put("msg", address);
                } else {
                    mvalues.put("msg", address);
                    mvalues.put("contactname", name);
                }

                ctx.getContentResolver().insert(
                        AggregatorContentProvider.aggregatorDetailsUri, mvalues);

            } else
                isdelete = true;

            try {
                kl.close();
            } catch (Exception e) {
            }
        }
        try {
            vt.close();
        } catch (Exception e) {
        }

        // The cleanup starts only after both cursors are closed, and only when the newest call was
        // already stored.
        if (isdelete)
            processdeletecall();
    }

    /**
     * Queries the call log once per stored call row, using its thirdpartyid; rows with no matching
     * call log entry are deleted by their own _id.
     */
    public void processdeletecall(){
        Cursor vj = ctx.getContentResolver().query(
                AggregatorContentProvider.aggregatorDetailsUri, null,
                "type = ? ", new String[]{"call"},
                "date".concat(" DESC"));
        if (vj.moveToFirst()) {
            do {
                String id = vj.getString(vj.getColumnIndex("_id"));
                String thirdpartyid = vj.getString(vj
                        .getColumnIndex("thirdpartyid"));

                Cursor ll = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                        CallLog.Calls._ID + " = ?", new String[]{thirdpartyid},
                        android.provider.CallLog.Calls.DATE + " DESC");
                if (!ll.moveToFirst()) {
                    ctx.getContentResolver().delete(
                            AggregatorContentProvider.aggregatorDetailsUri,
                            "_id = ?", new String[]{id});
                }

                try {
                    ll.close();
                } catch (Exception l) {
                }

            } while (vj.moveToNext());

        }
        try {
            vj.close();
        } catch (Exception e) {
        }
    }
}
