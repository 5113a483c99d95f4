/*
 * Fetches a user's hashtag groups from a remote endpoint and replaces the local hashtag table with
 * them. createhashtaggroup builds a JSON payload whose values are each AES-encrypted and
 * hex-encoded, then sends it through getJSONfromURL. It then deletes every row under the hashtag
 * URI and inserts one row per group returned. While this runs, the application's syncing-groups
 * flag is set to true, and it is set back to false afterwards.
 */
package com.drasarex.tana.aggregator.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.AggregatorTableValues;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HashTagsLibrarian {

    private Context mContext;
    private String usern;
    private TanaApplication mApplication;

    /**
     * The application reference is assigned only when the given context is itself the
     * TanaApplication instance.
     */
    public HashTagsLibrarian (Context cxt, String username){
        mContext = cxt;
        usern = username;
        if (mContext instanceof TanaApplication){
            mApplication = (TanaApplication) mContext;
        }
    }

    /**
     * Synchronized on this instance, so two refreshes through the same librarian run one after the
     * other instead of interleaving their delete and insert steps.
     */
    synchronized public void createhashtaggroup(){
        if (!TextUtils.isEmpty(usern)) {
            mApplication.setSyncingGroups(true);
            String defprefix = AggregatorTableValues.getcountryprefixfromnetwork(mContext);
            // A saved "DefaultCountry" preference takes priority, and the network-derived prefix
            // is only the fallback; a null or empty result becomes "" so the encryptor always
            // receives a string.
            String defaultcountrycode = PreferenceManager.getDefaultSharedPreferences(mContext).getString("DefaultCountry", defprefix);

            if (TextUtils.isEmpty(defaultcountrycode))
                defaultcountrycode = "";

            AesEncryptor mcrypt = new AesEncryptor();

            JSONObject sendjson = new JSONObject();
            try {
                // Each value is encrypted and then hex-encoded, and the request carries exactly
                // these three keys.
                sendjson.put("code", AesEncryptor.bytesToHex(mcrypt.encrypt("TANA")));
                sendjson.put("user", AesEncryptor.bytesToHex(mcrypt.encrypt(usern)));
                sendjson.put("defaultcountrycode", AesEncryptor.bytesToHex(mcrypt.encrypt(defaultcountrycode)));

                JSONObject jsonresults = getJSONfromURL(mContext.getString(R.string.tana_keywordsgroups), sendjson);
                // If the request failed, getJSONfromURL returns null and this line throws; the
                // catch below swallows it before the delete runs, so the stored groups stay as
                // they were.
                JSONArray price = jsonresults.getJSONArray("message");
                // Replace the stored groups with the ones returned by the server
                mContext.getContentResolver().delete(AggregatorContentProvider.aggregateHashtagsUri, null, null);
                for (int i = 0; i < price.length(); i++) {
                    JSONObject e = price.getJSONObject(i);

                    // Color.parseColor turns a string such as "#FF0000" into the packed int
                    // -65536, which is stored as its decimal string.
                    String thecolor = String
                            .valueOf(Color.parseColor(e.getString("groupcolor")));
                    ContentValues values = new ContentValues();
                    values.put("name", e.getString("name"));
                    // The group's member list is stored in the address column.
                    values.put("address", e.getString("members"));
                    values.put("color", thecolor);
                    mContext.getContentResolver().insert(
                            AggregatorContentProvider.aggregateHashtagsUri, values);
                }

            } catch (Exception e){}
        }
        mApplication.setSyncingGroups(false);
    }
    /**
     * Posts the JSON as a single form field named "message" and parses the response body as a JSON
     * object; it returns null on a non-success status, a connection error or an unparsable body.
     */
    public JSONObject getJSONfromURL(String httplink, JSONObject json) {

        JSONObject jArray = null;
        try{
            OkHttpClient client = new OkHttpClient();

            // Only the connect timeout is set, so reads and writes use the client's defaults.
            client.setConnectTimeout(4, TimeUnit.SECONDS); // connect timeout

            RequestBody body = new FormEncodingBuilder()
                    .add("message", json.toString()).build();
            Request request = new Request.Builder()
                    .url(httplink)
                    .header("Content-type", "application/json; charset=iso-8859-1")
                    .post(body)
                    .build();
            Response responses = null;

            // execute blocks the calling thread until the response arrives, so callers must run
            // this off the Android main thread.
            responses = client.newCall(request).execute();

            if (responses.isSuccessful()) {
                String result= responses.body().string();

                jArray = new JSONObject(result);
            }
        }catch(Exception e){
            Log.e("log_tag", "Error in http connection "+e.toString());
        }

        return jArray;
    }

}
