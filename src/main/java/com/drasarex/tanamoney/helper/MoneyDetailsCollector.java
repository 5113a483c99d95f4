/*
 * Syncs the delivery status of money records with a server. retrievependingmoneydetails reads the
 * packet ids of money rows that are not yet delivered, encrypts and hex-encodes each one into a
 * JSON payload, and posts it through getJSONfromURL. Each returned transactionid/result pair is
 * written back through updatemoneydetailsretrieved. The application's money-sync flag stays raised
 * for the whole run.
 */
package com.drasarex.tanamoney.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDetailsCollector {

	private Context mContext;
	private TanaApplication mApplication;
	private String username;
	private String botjid;
	/**
	 * Encrypts every outgoing field; its bytes are hex-encoded so they fit in JSON strings.
	 */
	AesEncryptor mcrypt = new AesEncryptor();
	/**
	 * Holds one entry per pending row from the latest run that found rows.
	 */
	JSONArray transactiongroup;
	JSONObject sendjson;
	//CONSTRUCTOR
	public MoneyDetailsCollector (Context cxt, String user) {
		mContext = cxt;
		if (mContext instanceof TanaApplication)
			mApplication = (TanaApplication) mContext;
		username = user;
	}
	//GET PENDING TRANSACTIONS
	public synchronized void retrievependingmoneydetails() {
		if(!TextUtils.isEmpty(username)) {
			mApplication.setMoneySyncRunning(true);
			String[] projection = { 
					"_id",
					"packetid"
			};
			// Picks rows still awaiting the server: a money row marked pending is included, and a
			// delivered one is not.
			String selection = "deliverystatus != ? and type = ?";
			Cursor cursor = mContext.getContentResolver().query(
					AggregatorContentProvider.aggregatorDetailsUri, 
					projection, 
					selection, 
					new String[] {
							"delivered",
							"money"
					}, 
					null);
			if(cursor.moveToFirst()) {
				transactiongroup = new JSONArray();
				do {
					String transactionid = cursor.getString(cursor.getColumnIndex("packetid"));
					JSONObject transactionjson = new JSONObject();
					try {
						transactionjson.put("transactionid", AesEncryptor.bytesToHex(mcrypt.encrypt(transactionid)));
						// Each entry is added in its string form, so the payload is an array of
						// JSON-encoded strings, not nested objects.
						transactiongroup.put(transactionjson.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());

				sendjson = new JSONObject();
				if(transactiongroup != null && transactiongroup.length() >0) {
					try {
						sendjson.put("code", AesEncryptor.bytesToHex(mcrypt.encrypt("TANA")));
						sendjson.put("user", AesEncryptor.bytesToHex(mcrypt.encrypt(username)));
						sendjson.put("payload", transactiongroup);

					} catch(Exception ex) {

					}
					// A null reply from a network error or a non-success code makes getJSONArray
					// throw. The catch below absorbs it and leaves the rows pending for the next
					// run.
					JSONObject jsonobject = getJSONfromURL (mContext.getString(R.string.tana_moneydetailsupdate), sendjson);
					JSONArray processresults;
					try {
						processresults = jsonobject.getJSONArray("message");
						for (int i = 0; i < processresults.length(); i++) {
							JSONObject row = processresults.getJSONObject(i);
							Log.d("Money Transaction status Sucessfully retrieved", row.getString("transactionid"));
							String _ID = row.getString("transactionid");
							String _STATUS = row.getString("result");
							// The returned transactionid is matched against packetid as it stands,
							// so a row changes only if the server echoes the unencrypted id. Rows
							// that share that id are all updated.
							updatemoneydetailsretrieved (_ID, _STATUS);
						}
					} catch (JSONException e) {
					} catch (Exception ex){

					}
				}
			}
			try {
				cursor.close();
			} catch (Exception e) {

			}
			// Also reached when no rows matched, so the flag set at the start is always cleared.
			mApplication.setMoneySyncRunning(false);
		}
	}
	//UPDATE MONEY DELIVERY STATUS
	public synchronized void updatemoneydetailsretrieved (String rowid, String status) {
		try {
			ContentValues values = new ContentValues();			 
			values.put("deliverystatus", status);  
			// Errors are swallowed, so a failed update leaves the row pending for the next sync.
			mContext.getContentResolver().update (
					AggregatorContentProvider.aggregatorDetailsUri, values, "packetid=?", 
					new String[]{rowid});
		} catch (Exception ex) {

		}
	}

	public JSONObject getJSONfromURL (String httplink, JSONObject json){

		//initialize
		String result = "";
		JSONObject jArray = null;

		try {
			//  http post
			OkHttpClient client = new OkHttpClient();
			// Only the connect timeout is set; reads and writes use the client defaults.
			client.setConnectTimeout(4, TimeUnit.SECONDS);

			// The JSON travels form-encoded in a single message field.
			RequestBody body = new FormEncodingBuilder()
					.add("message", json.toString())
					.build();
			Request request = new Request.Builder()
					.url(httplink)
					.header("Content-type", "application/json; charset=iso-8859-1")
					.post(body)
					.build();
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				//get response and process
				result = response.body().string();
				// Null is returned for a non-success code, a connection error, or a body that is
				// not a JSON object.
				jArray = new JSONObject(result);
			}

		} catch(Exception e){
			Log.e("log_tag", "Error in http connection "+e.toString());
		}
		return jArray;
	}
}
