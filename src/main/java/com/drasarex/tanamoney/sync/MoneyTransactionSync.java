/*
 * Checks with a server on the delivery status of money transactions that are not yet marked
 * delivered, and stores each status it gets back. syncPendingTransactions reads the matching rows
 * from AggregatorContentProvider and encrypts and hex-encodes each packetid with AesEncryptor. It
 * sends them in one JSON request, with an encrypted fixed code and the encrypted username, through
 * postRequest. Each entry in the response's "message" array then goes to updateDeliveryStatus. The
 * application's money-sync flag stays raised for the whole run.
 */
package com.drasarex.tanamoney.sync;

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
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransactionSync {
	
	/**
	 * Set only when the constructor receives a TanaApplication, and used only to raise and clear
	 * the money-sync-running flag.
	 */
	private TanaApplication app;
	private Context context;
	
	private String username;
	/**
	 * Rebuilt by each sync run that finds pending rows, so a run depends on the synchronized
	 * methods to keep another run on this instance from overwriting these mid-build.
	 */
	JSONObject request = null;
	JSONArray payloads = null;
	AesEncryptor codec = new AesEncryptor();
	
	
	public MoneyTransactionSync(Context ctxt, String username)
	{
		context = ctxt;
		
		if(context instanceof TanaApplication)
			app = (TanaApplication)context;
		this.username = username;
		
	}
	
	/**
	 * An empty or null username skips the whole run, so the sync flag is never touched in that
	 * case.
	 */
	public synchronized void  syncPendingTransactions()
	{
		//get status for all pending transactions
		//check only if username is valid
		if(!(TextUtils.isEmpty(username))){
			app.setMoneySyncRunning(true);
		String[] projection = { "_id", "packetid" };
		String selectionClause = "deliverystatus != ? and type = ?";
		String[] selectionArgs = {"delivered","money"};
		
		Cursor moneyTransactionsCursor =  context.getContentResolver().query(
				AggregatorContentProvider.aggregatorDetailsUri,
				projection, selectionClause, selectionArgs, null);
		if (moneyTransactionsCursor.moveToFirst())
		{
			payloads = new JSONArray();
		
		// Each array element is the payload's JSON text, not a nested object, for example the
		// string {"transactionid":"<hex>"}. A row whose encryption throws is skipped, so payloads
		// can be shorter than the cursor.
		do {
			String transactionid = moneyTransactionsCursor.getString(moneyTransactionsCursor.getColumnIndex("packetid"));
			JSONObject payload = new JSONObject();
			try {
				payload.put("transactionid", AesEncryptor.bytesToHex(codec.encrypt(transactionid)));				
				payloads.put(payload.toString());
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		} while (moneyTransactionsCursor.moveToNext());
		
		request = new JSONObject();
		//if at least one transaction exists for which status needs to be tracked
		 if(payloads != null && payloads.length() > 0 )
		 {
			 try {
				 request.put("code",		AesEncryptor.bytesToHex(codec.encrypt("TANA")));
			     request.put("user", 		AesEncryptor.bytesToHex(codec.encrypt(username)));
				 request.put("payload", payloads);
			} catch (Exception e) {
			
			}
			
			   //connect to server and send request and fetch response
			JSONObject serverResponse = postRequest(context.getString(R.string.tana_moneydetailsupdate), request);
			try {
				JSONArray transaction_status = serverResponse.getJSONArray("message");
				// Each item must carry "transactionid" and "result". The transactionid is used as
				// received to match rows by packetid.
				for(int i = 0; i < transaction_status.length(); i++)
				{
					JSONObject current_transaction = transaction_status.getJSONObject(i);
					Log.d("Money Transaction status Sucessfully retrieved" , current_transaction.getString("transactionid"));
					updateDeliveryStatus(current_transaction.getString("transactionid"), current_transaction.getString("result"));
				}
				
			} catch (JSONException e) {
				//error while parsing response from server
				
			} catch (Exception e) {
				
			}
				
		 }
		}
		// The cursor is closed whether or not any rows matched, and only then is the flag cleared.
		try{ moneyTransactionsCursor.close();}
		catch (Exception e) {
			
		}
		app.setMoneySyncRunning(false);
		}
	}
	
	/**
	 * Sets deliverystatus on every row whose packetid equals transactionid. No match is a no-op,
	 * and errors are swallowed, so callers get no failure signal.
	 */
	public synchronized void updateDeliveryStatus(String transactionid, String status)
	{
		
		try{
			ContentValues initialUpdatedValues = new ContentValues();
			  initialUpdatedValues.put("deliverystatus", status);
			  context.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, initialUpdatedValues, "packetid=?", new String[]{transactionid});
		}
		catch (Exception e) {
		}
	}
	
	//posts the JSON object as the "message" form field
	//returns the response as a JSONObject, or null on failure
	public JSONObject postRequest(String url, JSONObject commandToSend){
		// http post
		try{
			// A new client is built on every call, and only the connect timeout is set here.
			OkHttpClient okClient = new OkHttpClient();
			okClient.setConnectTimeout(4000, TimeUnit.MILLISECONDS);//connect timeout of 4 sec
			
			// The whole JSON request travels as the text of the single form field named message.
			RequestBody payload = new FormEncodingBuilder()
					   .add("message", commandToSend.toString())
					   .build();
			//main POST request with header information
				Request req = new Request.Builder()
				   .url(url)
				   .header("Content-type", "application/json; charset=iso-8859-1")
				   .post(payload)
				   .build();
				
		Response res = okClient.newCall(req).execute();
			
		// A non-2xx status falls through to return null, and a body that is not a JSON object ends
		// in the catch, which also returns null.
		if (res.isSuccessful()) { 			
			//Get response from server and catch it in JSON object
		    String result = res.body().string();
		    return new JSONObject(result);
			}
			
		
		} catch(Exception e) {
			Log.e("log_tag", "Error in http connection "+e.toString());
			
		}
		
		return null;
	}
	
}
