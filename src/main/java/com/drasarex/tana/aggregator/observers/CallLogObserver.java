/*
 * Mirrors phone call log changes into the aggregator's detail table. Each change notification
 * re-reads only the newest call. If no detail row of type call carries that call's id, a row is
 * inserted with direction, read state and timestamps. If such a row already exists, the change is
 * treated as something other than a new call, and removeStaleCallEntries sweeps out rows whose
 * call is gone from the call log. The uri delivered with the notification is not used to choose
 * the row.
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
import com.drasarex.tana.aggregator.database.ChatMessageUtils;

import java.util.Date;

public class CallLogObserver extends ContentObserver {

    Context context;

    public CallLogObserver(Handler handler,Context contextz) {
        super(handler);
        this.context = contextz;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The older callback forwards with a null uri so both callbacks share one handler.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
       handleCallChange(uri);
    }

    private void handleCallChange(Uri uri) {
        Boolean stalesComeHunting = false;
        Cursor c = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                null, null, null, android.provider.CallLog.Calls.DATE + " DESC");

        // Sorting by date descending makes the first row the most recent call; an empty call log
        // skips both insertion and pruning.
        if (c.moveToFirst()) {

            String id = c.getString(c.getColumnIndex("_id"));
            String number = c.getString(c.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
            String name = c.getString(c.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
            String epoch = c.getString(c.getColumnIndex(android.provider.CallLog.Calls.DATE));
            // The same instant is stored twice: as Date.toString text in date and as raw epoch
            // milliseconds in datemilli.
            String timeString = new Date(Long.parseLong(epoch)).toString();
            int type = c.getInt(c.getColumnIndex(android.provider.CallLog.Calls.TYPE));
            String isNew = c.getString(c.getColumnIndex(android.provider.CallLog.Calls.NEW));

            if(TextUtils.isEmpty(number)){
                number = "";
            }
            // Matching on type and thirdpartyid keeps insertion idempotent, so repeated
            // notifications for the same newest call add no duplicate row.
            Cursor d = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null, "type = ? and thirdpartyid = ? ", new String[] {"call",id}, null);
            if(!d.moveToFirst()){
                //mark as incoming in and incoming missed or outgoing
                ContentValues cv = new ContentValues();
                if(type==CallLog.Calls.OUTGOING_TYPE){
                    //outgoing call
                    cv.put("direction","outgoing");
                    cv.put("typeextra","outgoing");
                }else if(type==CallLog.Calls.INCOMING_TYPE){
                    //incoming call
                    cv.put("direction", "incoming");
                    cv.put("typeextra", "incoming");
                }else{
                    //missed call
                    cv.put("direction","incoming");
                    // Any type other than outgoing or incoming, not only missed, is recorded as an
                    // incoming missed call.
                    cv.put("typeextra",ChatMessageUtils.MISSED_TYPE);
                }

                // Outgoing calls are always marked read. Other calls stay pending only while the
                // log flags them as new: NEW="1" on an incoming call gives pending, and NEW="0"
                // gives read.
                if(!isNew.equalsIgnoreCase("1")){
                    //already been read
                    cv.put("read", "read");
                }else if(type==CallLog.Calls.OUTGOING_TYPE){
                    //outgoing call
                    cv.put("read", "read");
                }else{
                    //new incoming or missed call
                    cv.put("read","pending");
                }
                cv.put("type", "call");
                cv.put("thirdpartyid",id);
                cv.put("date",timeString);
                cv.put("datemilli",epoch);
                cv.put("address",number);
                // msg holds the number in both branches; contactname is set only when the log has
                // a cached name.
                if(TextUtils.isEmpty(name)) {
                    cv.put("msg",number);
                }else{
                    cv.put("msg",number);
                    cv.put("contactname",name);
                }
                context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, cv);
            }else{
                // An already-stored newest call means the notification came from an edit or
                // deletion, so pruning runs after the cursors are closed.
                stalesComeHunting = true;
            }
            try {
                d.close();
            }catch(Exception e){
            }
        }
        try {
            c.close();
        }catch(Exception e){
        }

        if(stalesComeHunting){
            removeStaleCallEntries();
        }
    }

    public void removeStaleCallEntries() {
            Cursor cPhone =  context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,null,"type = ? ",new String[]{"call"},"date"
                    + " DESC");
            if(cPhone.moveToFirst()){
                do{
                    String detailId = cPhone.getString(cPhone.getColumnIndex("_id"));
                    String childId = cPhone.getString(cPhone.getColumnIndex("thirdpartyid"));
                    // Each stored call row costs one call log lookup, and the row is deleted when
                    // no call _id matches its thirdpartyid.
                    Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                            null, "_id = ?", new String[]{childId}, android.provider.CallLog.Calls.DATE + " DESC");
                    if (!c.moveToFirst()) {
                        context.getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri,"_id = ?",new String[]{detailId});
                    }
                    try {
                        c.close();
                    }catch(Exception e){
                    }
                }while(cPhone.moveToNext());
            }

        try {
            cPhone.close();
        }catch (Exception e){

        }
    }

}
