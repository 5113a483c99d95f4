/*
 * Fetches the user's keyword groups from a remote endpoint and replaces the local hashtag group
 * table with them. syncGroups builds a request whose fields are AES-encrypted and hex-encoded, and
 * sends it through postJson as a form post. It then deletes every row under the hashtags URI and
 * inserts one row per returned group. The application's syncing-groups flag is raised while this
 * runs and lowered at the end, and the method is synchronized so two syncs on one instance do not
 * interleave their delete and inserts.
 */
package com.drasarex.tana.aggregator.groups;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeywordGroupsSync {

    private Context context;
    private String userName;
    private TanaApplication app;

    public KeywordGroupsSync(Context context, String userName){
        this.context = context;
        this.userName = userName;
        // The application is captured only when the given context is the TanaApplication itself;
        // syncGroups uses it to flag progress.
        if(context instanceof TanaApplication){
            app = (TanaApplication)context;
        }
    }

    public synchronized void syncGroups(){
        // With an empty user name no request is sent, but the flag is still cleared at the end.
        if(!TextUtils.isEmpty(userName)) {
            app.setSyncingGroups(true);
            String networkCc = ChatMessageUtils
                    .getNetworkCountryCode(context);
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // A stored DefaultCountry preference wins over the network country code; if both are
            // empty, an empty string is encrypted instead of null.
            String defaultCc = pref.getString("DefaultCountry", networkCc);
            if(TextUtils.isEmpty(defaultCc)){
                defaultCc = "";
            }

            AesEncryptor aes = new AesEncryptor();

            JSONObject jsonSend = new JSONObject();
            try {
                jsonSend.put("code",
                        AesEncryptor.bytesToHex(aes.encrypt("ORBIT")));
                jsonSend.put("user",
                        AesEncryptor.bytesToHex(aes.encrypt(userName)));
                jsonSend.put(
                        "defaultcountrycode",
                        AesEncryptor
                                .bytesToHex(aes.encrypt(defaultCc)));
                JSONObject profileResult = this.postJson(
                        context.getString(R.string.tana_keywordsgroups),
                        jsonSend);
                // If postJson returned null or the reply lacks a message array, this throws into
                // the empty catch before the delete runs, so the existing groups stay in place.
                JSONArray jsonGroups = profileResult.getJSONArray("message");
                // All old groups are dropped before inserting, so the table mirrors the server
                // list; an exception partway through the loop leaves only the groups inserted so
                // far.
                context.getContentResolver().delete(AggregatorContentProvider.aggregateHashtagsUri,null,null);
                for(int i=0;i<jsonGroups.length();i++){
                    JSONObject jsonOneGroup = jsonGroups.getJSONObject(i);
                    String colourString = jsonOneGroup.getString("groupcolor");
                    // The colour is stored as its packed ARGB int in decimal text: "#FF0000"
                    // parses to 0xFFFF0000 and is saved as "-65536". An unparseable colour throws
                    // and ends the loop.
                    int colour = Color.parseColor(colourString);
                    String newColour = String.valueOf(colour);
                    ContentValues cv = new ContentValues();
                    cv.put("name", jsonOneGroup.getString("name"));
                    cv.put("address", jsonOneGroup.getString("members"));
                    cv.put("color", newColour);
                    context.getContentResolver().insert(AggregatorContentProvider.aggregateHashtagsUri, cv);
                }

            } catch (Exception e) {
            }

        }
        app.setSyncingGroups(false);
    }

    // Posts the JSON as the "message" form field; returns the parsed reply or null on failure.
    public JSONObject postJson(String phpUrl, JSONObject jsonParams) {
        String result = "";
        JSONObject jsonObj = null;
        try {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(4, TimeUnit.SECONDS);

            RequestBody body = new FormEncodingBuilder()
                    .add("message",jsonParams.toString())
                    .build();

            Request request = new Request.Builder()
                    .url(phpUrl)
                    .header("Content-type", "application/json; charset=iso-8859-1")
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();
            // A non-2xx status leaves jsonObj null, the same result as a network or parse error.
            if(response.isSuccessful()) {
                result = response.body().string();
                jsonObj = new JSONObject(result);
            }
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        return jsonObj;
    }

}
