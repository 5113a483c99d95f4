/*
 * Mirrors SMS provider changes into the aggregator's detail table. Each notification re-reads only
 * the newest message. If it is a received, sent or draft message with no detail row of type sms
 * carrying its id, a row is inserted with direction, read state, body and timestamps. If such a
 * row already exists, removeStaleSmsEntries deletes rows whose message no longer exists in the
 * provider. The notification uri is not used to pick the message.
 */
package com.drasarex.tana.aggregator.observers;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;

import java.util.Date;

public class SmsObserver extends ContentObserver {

    Context context;

    public SmsObserver(Handler handler,Context contextz) {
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
        handleSmsChange(uri);
    }

    private void handleSmsChange(Uri uri) {
        Boolean stalesComeHunting = false;
        // The combined SMS provider is read newest first by date, so only the latest message is
        // considered.
        Uri uriSms = Uri.parse("content://sms/");
        Cursor c = context.getContentResolver().query(uriSms, null,
                null, null, "date"
                        + " DESC");
        if (c.moveToFirst()) {

            String msgData = c.getString(c.getColumnIndex("body"));

            String msgId = c.getString(c.getColumnIndex("_id"));
            String address = c.getString(c.getColumnIndex("address"));
            String epoch = c.getString(c.getColumnIndex("date"));
            // date gets Date.toString text while datemilli keeps the raw epoch milliseconds of the
            // same instant.
            String timeString = new Date(Long.parseLong(epoch)).toString();
            String type = c.getString(c.getColumnIndex("type"));
            String isRead = c.getString(c.getColumnIndex("read"));
            if(TextUtils.isEmpty(address)){
                address = "";
            }
            // Only received (1), sent (2) and draft (3) messages are mirrored; any other type,
            // such as outbox or failed, neither inserts a row nor triggers pruning.
            if(type.equalsIgnoreCase("2") || type.equalsIgnoreCase("3") || type.equalsIgnoreCase("1")){
                // Matching on type and thirdpartyid keeps repeated notifications for the same
                // newest message from adding duplicates.
                Cursor d = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null, "type = ? and thirdpartyid = ? ", new String[] {"sms",msgId}, null);
                if(!d.moveToFirst()){
                    //mark as sent, draft or received
                    ContentValues cv = new ContentValues();
                    if(type.equalsIgnoreCase("2")){
                        //sent
                        cv.put("direction","outgoing");
                        cv.put("typeextra", "outgoing");
                    }else if(type.equalsIgnoreCase("3")){
                        //draft
                        cv.put("direction","outgoing");
                        // Drafts count as outgoing, and ChatMessageUtils.DRAFT_TYPE in typeextra
                        // tells them apart from sent messages.
                        cv.put("typeextra", ChatMessageUtils.DRAFT_TYPE);
                    }else if(type.equalsIgnoreCase("1")){
                        //received
                        cv.put("direction","incoming");
                        cv.put("typeextra","incoming");
                    }

                    // Read state follows three steps: read="1" gives read, sent and draft messages
                    // are always read, and an unread received message becomes pending.
                    if(isRead.equalsIgnoreCase("1")){
                        //already been read
                        cv.put("read", "read");
                    }else if(type.equalsIgnoreCase("2") || type.equalsIgnoreCase("3")){
                        cv.put("read","read");
                    }else{
                        cv.put("read","pending");
                    }
                    cv.put("type", "sms");
                    cv.put("thirdpartyid",msgId);
                    cv.put("date",timeString);
                    cv.put("datemilli",epoch);
                    cv.put("msg",msgData);
                    cv.put("address",address);
                    context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, cv);
                }else{
                    // An already-stored newest message means the change was an edit or deletion,
                    // so a prune follows once the cursors are closed.
                    stalesComeHunting = true;
                }
                try {
                    d.close();
                }catch(Exception e){
                }
            }
        }//c.moveToFirst()

        try {
            c.close();
        }catch(Exception e){
        }
        if(stalesComeHunting){
            removeStaleSmsEntries();
        }
    }

    public void removeStaleSmsEntries() {
        Cursor cPhone =  context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,null,"type = ? ",new String[]{"sms"},"date"
                + " DESC");
        if(cPhone.moveToFirst()){
            do{
                String detailId = cPhone.getString(cPhone.getColumnIndex("_id"));
                String childId = cPhone.getString(cPhone.getColumnIndex("thirdpartyid"));
                Uri uriSms = Uri.parse("content://sms/");
                // Each stored sms row costs one provider lookup, and the row is deleted when no
                // message with its thirdpartyid remains.
                Cursor c = context.getContentResolver().query(uriSms, null, "_id = ?",new String[]{childId}, "date"
                        + " DESC");
                if (!c.moveToFirst()) {
                    context.getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri,"_id = ?",new String[]{detailId});
                }
                try {
                    c.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }while(cPhone.moveToNext());
        }

        try {
            cPhone.close();
        }catch (Exception e){

        }
    }

}
