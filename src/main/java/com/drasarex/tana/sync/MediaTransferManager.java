/*
 * Moves chat media between the device and a file-transfer server, driven by rows in the aggregator
 * content provider. Outgoing media rows that are pending and have no remote URL are uploaded, and
 * the server's name for the file is appended to the chat message before it is sent over XMPP.
 * Images are compressed before upload, audio and video go up unchanged, and other files are
 * gzipped. Incoming delivered media rows without a local URL are downloaded into the TanaMe folder
 * on external storage and gunzipped when needed. Before any transfer, each pass looks for another
 * row with the same local or remote URL and reuses its file or link. Results are written back
 * through MessageStore, and the public entry points set running flags on the TanaApplication
 * around each pass.
 */
package com.drasarex.tana.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.project.beem.service.XmppService;
import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;
import com.drasarex.tana.groups.MessageStore;
import com.drasarex.tana.compression.GzipHelper;
import com.drasarex.tana.compression.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-pass state: every pass builds its own cursors, OkHttpClient and MessageStore from
 * the injected context.
 */
public class MediaTransferManager {
    public MediaTransferManager(Context context, ChatManager messageSender,
                                AggregatorManagementService aggregatorService,
                                XmppService xmpp) {
        this.context = context;
        this.xmpp = xmpp;
        this.messageSender = messageSender;
        // Only a TanaApplication context fills app, and the public pass methods call its flag
        // setters, so they need this kind of context.
        if(context instanceof TanaApplication) {
            this.app = (TanaApplication) context;
        }

        this.aggregatorService = aggregatorService;
        try {
            //create app folder on the sd if it doesn't exist
            File storageDirFile = new File(Environment.getExternalStorageDirectory().getPath(),"TanaMe");
            if(!storageDirFile.exists()) {
                // mkdir creates only the last path element and its result is ignored; downloadFile
                // later writes under this folder and its Compressed subfolder.
                storageDirFile.mkdir();
            }
        } catch (Exception e) {
        }
    }
    private AggregatorManagementService aggregatorService;
    /**
     * The connection state is checked once per row before uploading, so a disconnected client
     * leaves those rows untouched.
     */
    private XmppService xmpp;
    /**
     * Used to open a chat and send the message text with the media reference appended; when null,
     * uploadPendingMedia neither uploads nor sends, and the rows stay pending.
     */
    private ChatManager messageSender;
    private TanaApplication app;
    private Context context;

    /**
     * uploads all pending outgoing media to the server and sends the links in the message payload
     */

    public void uploadAllPendingMedia() {
        // The pass runs synchronously on the calling thread between the two flag updates.
        this.app.setMediaUploadRunning(true);
        uploadPendingMedia();
        this.app.setMediaUploadRunning(false);
    }

    /**
     * downloads all delivered incoming media that has no local copy yet
     */
    public void downloadAllIncomingMedia() {
        // The same flag pattern wraps downloadIncomingMedia on the caller's thread.
        this.app.setMediaDownloadRunning(true);
        downloadIncomingMedia();
        this.app.setMediaDownloadRunning(false);
    }
    /**
     * Walks every incoming, delivered media chat row whose local URL is null or empty. For each
     * row it first tries to reuse a local copy already recorded for the same remote URL, checking
     * incoming rows and then outgoing rows. It downloads only when no such file exists on disk,
     * and audio and video types wait for Wi-Fi. A row is marked delivered only with a URI that was
     * found or downloaded, so skipped rows are picked up by a later pass.
     */
    private void downloadIncomingMedia() {
        /*get the pending media messages from the database*/
        String[] aggregatorQueryColumns = new String[] {"mediatype",
                "address",
                "msg",
                "packetid", "subject",
                "threadid",
                "_id",

                "accountname","addresswithres",
                "medialocalurl",
                "mediaremoteurl",
        };
        // The trailing "" argument feeds the medialocalurl = ? test, so rows holding an empty
        // string and rows holding NULL both count as not yet downloaded.
        Cursor aggregatorCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, aggregatorQueryColumns,
                "type= ? and deliverystatus = ? and typeextra = ? and direction = ? and (medialocalurl = ? or medialocalurl is null )",
                new String[]{"chat", "delivered",
                                    "media",
                                    "incoming", ""},null);

        /*iterate through aggregator*/
        if(aggregatorCursor.moveToFirst()) {
            do{
                String msgTxt = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("msg"));
                String from =  aggregatorCursor.getString(aggregatorCursor.getColumnIndex("addresswithres"));
                String chatid = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("threadid"));
                String subject = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("subject"));
                String packetId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("packetid"));
                String msgId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("_id"));
                String remoteurl = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("mediaremoteurl"));
                // accountname is passed to downloadFile as the object id, which decides whether
                // the downloaded file is stored as-is or decompressed.
                String objectid = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("accountname"));
                String mime = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("mediatype"));

                // Looks for another incoming delivered row with the same remote URL that already
                // has a non-empty local URL, so the same remote file is not fetched again when an
                // earlier row holds it; only the first match is used.
                Cursor localUrlCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
                        aggregatorQueryColumns,
                        "type= ? and deliverystatus = ? and mediaremoteurl = ? and direction = ? and ( medialocalurl is not null and medialocalurl != ? )",
                        new String[]{"chat", "delivered",
                        		remoteurl,
                                "incoming", ""},null);
                String localurl = null;
                boolean isLocalFileAvailable = false;

                if(localUrlCursor.moveToFirst()) {
                    localurl = localUrlCursor.getString(localUrlCursor.getColumnIndex("medialocalurl"));
                }
                try {
                    localUrlCursor.close();
                } catch (Exception e) {

                }

                // If no incoming row had a copy, delivered outgoing rows are checked too, which
                // covers media this device itself sent and still has locally.
                if(TextUtils.isEmpty(localurl)) {
                    localUrlCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
                            aggregatorQueryColumns,
                            "type= ? and deliverystatus = ? and mediaremoteurl = ? and direction = ? and ( medialocalurl is not null and medialocalurl != ? )",
                            new String[]{"chat", "delivered",
                                    remoteurl,
                                    "outgoing", ""},null);
                    if(localUrlCursor.moveToFirst()) {
                        localurl = localUrlCursor.getString(localUrlCursor.getColumnIndex("medialocalurl"));
                    }
                    try {
                        localUrlCursor.close();
                    } catch (Exception e) {

                    }
                }
                try {

                    // A stored URI counts only if it resolves to a path and that file still
                    // exists; a URI whose file was deleted falls through to a fresh download.
                    if(!TextUtils.isEmpty(localurl)) {
                        String actualLocalFilePath = FileUtils.getPath(context, Uri.parse(localurl));
                        File localfile = actualLocalFilePath == null ? null : new File(actualLocalFilePath);
                        if(localfile != null && localfile.exists()) {
                            isLocalFileAvailable = true;
                        }
                    }
                    if(TextUtils.isEmpty(localurl) || !isLocalFileAvailable) {
                        //call the method
                        //keeps the stored url when a large file is not downloaded
                        String localFileUri = localurl;
                        //first connect a wifi and check
                        ConnectivityManager connectivityManager = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        // The Wi-Fi test below treats a null capabilities result the same as not
                        // being on Wi-Fi.
                        NetworkCapabilities capabilities = connectivityManager
                                .getNetworkCapabilities(connectivityManager.getActiveNetwork());
                        // Type selection is a substring test on mediatype: "video/mp4" matches
                        // "mp4" and waits for Wi-Fi, while "image/jpeg" matches none of the five
                        // and downloads on any network.
                        if(mime.contains("mp4") || mime.contains("m4a") || mime.contains("mp3") || mime.contains("wav") || mime.contains("3gp")) {

                            //large file - download only if the wifi is connected
                            if(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                localFileUri = downloadFile(remoteurl, objectid);
                            }

                        } else {
                            //normal files - download irrespective of the wifi
                            localFileUri = downloadFile(remoteurl, objectid);
                        }

                        // Empty means nothing usable was found or downloaded, for example a large
                        // file with no Wi-Fi and no earlier URI, or a failed downloadFile, so the
                        // row is left for a later pass.
                        if (!TextUtils.isEmpty(localFileUri)) {
                            MessageStore messageStore = new MessageStore(context);
                            messageStore.markMediaDelivered(msgId, localFileUri);
                        }
                    }
                    else {
                        //is avail true
                        MessageStore messageStore = new MessageStore(context);
                        // The existing file is reused: this row is marked delivered pointing at
                        // the other row's local URI, so both rows share one file.
                        messageStore.markMediaDelivered(msgId, localurl);
                    }
                } catch(Exception e) {
                    // Any failure for one row, such as URI parsing, network or MessageStore, is
                    // printed, and the loop moves on to the next row.
                    e.printStackTrace();
                }

            } while(aggregatorCursor.moveToNext());
        }

        try {
            // The cursor is closed after the loop; a close failure is ignored.
            aggregatorCursor.close();
        } catch (Exception e) {

        }
    }
    /**
     * Downloads one message's media on demand, set around with the same download-running flag as
     * the bulk pass.
     */
    public void downloadMessageMedia(String msgId) {
        this.app.setMediaDownloadRunning(true);
        downloadMediaForMessage(msgId);
        this.app.setMediaDownloadRunning(false);
    }
    /**
     * Uses the same reuse-then-download logic as downloadIncomingMedia, but limited to one _id and
     * with no Wi-Fi or media-type check, so audio and video are fetched on any network. The query
     * still requires an incoming, delivered media row without a local URL, so an id that is
     * already downloaded or is not media yields no rows and nothing happens.
     */
    private void downloadMediaForMessage(String id) {
        /*get the pending media message from the database*/
        String[] aggregatorQueryColumns = new String[] {"address",
                "msg",
                "packetid", "subject",
                "threadid",
                "_id",

                "accountname","addresswithres",
                "medialocalurl",
                "mediaremoteurl",
        };
        Cursor aggregatorCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, aggregatorQueryColumns,
                "_id= ? and type= ? and deliverystatus = ? and typeextra = ? and direction = ? and (medialocalurl = ? or medialocalurl is null )",
                new String[]{id,
                        "chat",
                        "delivered",
                        "media",
                        "incoming", ""},null);

        /*iterate through aggregator*/
        if(aggregatorCursor.moveToFirst()) {
            do{
                String msgTxt = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("msg"));
                String from =  aggregatorCursor.getString(aggregatorCursor.getColumnIndex("addresswithres"));
                String chatid = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("threadid"));
                String subject = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("subject"));
                String packetId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("packetid"));
                String msgId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("_id"));
                String remoteurl = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("mediaremoteurl"));
                String objectid = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("accountname"));

                Cursor localUrlCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
                        aggregatorQueryColumns,
                        "type= ? and deliverystatus = ? and mediaremoteurl = ? and direction = ? and ( medialocalurl is not null and medialocalurl != ? )",
                        new String[]{"chat", "delivered",
                        		remoteurl,
                                "incoming", ""},null);
                String localurl = null;
                boolean isLocalFileAvailable = false;

                if(localUrlCursor.moveToFirst()) {
                    localurl = localUrlCursor.getString(localUrlCursor.getColumnIndex("medialocalurl"));
                }
                try {
                    localUrlCursor.close();
                } catch (Exception e) {

                }

                // The fallback to delivered outgoing rows matches the bulk pass, so media this
                // device sent is reused rather than downloaded.
                if(TextUtils.isEmpty(localurl)) {
                    localUrlCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
                            aggregatorQueryColumns,
                            "type= ? and deliverystatus = ? and mediaremoteurl = ? and direction = ? and ( medialocalurl is not null and medialocalurl != ? )",
                            new String[]{"chat", "delivered",
                                    remoteurl,
                                    "outgoing", ""},null);
                    if(localUrlCursor.moveToFirst()) {
                        localurl = localUrlCursor.getString(localUrlCursor.getColumnIndex("medialocalurl"));
                    }
                    try {
                        localUrlCursor.close();
                    } catch (Exception e) {

                    }
                }
                try {

                    if(!TextUtils.isEmpty(localurl)) {
                        String actualLocalFilePath = FileUtils.getPath(context, Uri.parse(localurl));
                        File localfile = actualLocalFilePath == null ? null : new File(actualLocalFilePath);
                        if(localfile != null && localfile.exists()) {
                            isLocalFileAvailable = true;
                        }
                    }
                    if(TextUtils.isEmpty(localurl) || !isLocalFileAvailable) {
                        //call the method
                        String localFileUri = downloadFile(remoteurl, objectid);

                        if (!TextUtils.isEmpty(localFileUri)) {
                            MessageStore messageStore = new MessageStore(context);
                            messageStore.markMediaDelivered(msgId, localFileUri);
                        }
                    }
                    else {
                        //is avail true
                        MessageStore messageStore = new MessageStore(context);
                        messageStore.markMediaDelivered(msgId, localurl);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

            } while(aggregatorCursor.moveToNext());
        }

        try {
            aggregatorCursor.close();
        } catch (Exception e) {

        }
    }
    /**
     * Walks outgoing media chat rows that are still pending and have no remote URL. While XMPP is
     * connected, each row either reuses a remote URL already recorded for the same local file or
     * uploads the file. It then sends the chat message with the media reference appended and
     * records the remote name and object id through updateRemoteMedia.
     */
    private void uploadPendingMedia() {
        /*get the pending media messages from the database*/
        String[] aggregatorQueryColumns = new String[] {"address",
                "msg",
                "packetid", "subject",
                "threadid",
                "_id",
                "addresswithres",
                "medialocalurl",
                "mediaremoteurl",
                "accountname"
                };

        Cursor aggregatorCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, aggregatorQueryColumns,
                "type= ? and deliverystatus = ?  and typeextra = ?  and direction = ? and ( mediaremoteurl is null or mediaremoteurl = ? )",
                new String[]{"chat",
                        "pending",
                        "media",
                        "outgoing",
                        ""},null);
        /*iterate through aggregator*/
        if(aggregatorCursor.moveToFirst()) {
            do{
                // Checked per row, so after a connection drop the loop still runs to the end of
                // the cursor but skips the rest, and those rows stay pending.
                if(xmpp.isConnected()) {
                    String msgTxt = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("msg"));
                    String from =  aggregatorCursor.getString(aggregatorCursor.getColumnIndex("addresswithres"));
                    String chatid = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("threadid"));
                    String subject = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("subject"));
                    String packetId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("packetid"));
                    String msgId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("_id"));
                    String localurl = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("medialocalurl"));
                    String accountname = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("accountname"));

                    // Searches delivered outgoing rows, then delivered incoming rows, for the same
                    // local URL with a non-empty remote URL, so a file already on the server is
                    // sent again without being uploaded again.
                    Cursor remoteUrlCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
                    		aggregatorQueryColumns,
                            "type= ? and deliverystatus = ? and medialocalurl = ? and direction = ? and ( mediaremoteurl is not null and mediaremoteurl != ? )",
                            new String[]{"chat", "delivered",
                            		localurl,
                                    "outgoing", ""},null);


                    String remoteurl = null;
                    // Null text becomes "" so the concatenation below does not start the payload
                    // with the word null.
                    if(TextUtils.isEmpty(msgTxt)) {
                        msgTxt = "";
                    }
                    if(remoteUrlCursor.moveToFirst() ) {
                        remoteurl = remoteUrlCursor.getString(remoteUrlCursor.getColumnIndex("mediaremoteurl"));
                    }
                    try {
                        remoteUrlCursor.close();
                    } catch (Exception e) {

                    }
                    if(TextUtils.isEmpty(remoteurl)) {
                        remoteUrlCursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
                                aggregatorQueryColumns,
                                "type= ? and deliverystatus = ? and medialocalurl = ? and direction = ? and ( mediaremoteurl is not null and mediaremoteurl != ? )",
                                new String[]{"chat", "delivered",
                                        localurl,
                                        "incoming", ""},null);
                        if(remoteUrlCursor.moveToFirst()) {
                            remoteurl = remoteUrlCursor.getString(remoteUrlCursor.getColumnIndex("mediaremoteurl"));
                        }
                        try {
                            remoteUrlCursor.close();
                        } catch (Exception e) {

                        }
                    }
                    if(messageSender!=null) {
                        try {
                            // Reuse needs both a remote URL and this row's accountname; if either
                            // is missing, the file is uploaded again.
                            if(!TextUtils.isEmpty(remoteurl) && !TextUtils.isEmpty(accountname)) {
                                // The payload is the text, the remote name and the object id
                                // joined by the fixed marker string; text "hi", remote "r.jpg" and
                                // id "a.jpg" give "hiv12tana12vr.jpgv12tana12va.jpg".
                                msgTxt = msgTxt+ "v12tana12v"+remoteurl+"v12tana12v"+accountname;
                                // The message is sent before MessageStore is updated, so if
                                // sending throws, the store is not updated and the row stays
                                // pending for a retry.
                                messageSender.openChat(from, null).sendChatMessage(from, msgTxt, subject, packetId, chatid);

                                MessageStore messageStore = new MessageStore(context);
                                messageStore.updateRemoteMedia(msgId, remoteurl, accountname);
                            } else {
	                            //call the method
	                            String returnVal = uploadFile(localurl);
                                // uploadFile returns "serverResult,fileName" or null; element 0 is
                                // sent and stored as the remote URL and element 1 as the object
                                // id, while a null result sends nothing and leaves the row
                                // pending.
                                if(!TextUtils.isEmpty(returnVal)) {
                               	 String[] returnValResults = returnVal.split(",");
                                    String objectid = returnValResults[1];
                                    msgTxt = msgTxt+ "v12tana12v"+returnValResults[0]+"v12tana12v"+objectid;
                                    messageSender.openChat(from, null).sendChatMessage(from, msgTxt, subject, packetId, chatid);

                                    MessageStore messageStore = new MessageStore(context);
                                    messageStore.updateRemoteMedia(msgId, returnValResults[0], objectid);

                                }
                            	
                            }
                            
                        } catch(Exception e) {
                            // A failure for one row is printed, and the pass continues with the
                            // next row.
                            e.printStackTrace();
                        }
                    }
                }
            } while(aggregatorCursor.moveToNext());
        }

        try {
            aggregatorCursor.close();
        } catch (Exception e) {

        }
    }

    /**
     * Uploads the file behind a content URI as one multipart form part named uploadedfile and
     * returns "result,fileName" built from the server's JSON reply. It returns null when the file
     * is missing, the request fails, the status is not "0" or the result is empty. Files with no
     * known MIME type are gzipped, and if compression returns nothing the original file is sent.
     */
    private String uploadFile(String localurl) {
        String returnVal = null;

        try {
            MediaType contentType = MediaType.parse("text/x-markdown; charset=UTF-8");
            // The upload endpoint comes from the tana_filetransferupload string resource, and a
            // new OkHttpClient is built for each call.
            String POST_URL = context.getString(R.string.tana_filetransferupload);
            OkHttpClient client = new OkHttpClient();
            // A URI that FileUtils cannot map to a path gives null here; new File(null) then
            // throws, and the catch turns that into a null return.
            String actualLocalFilePath = FileUtils.getPath(context, Uri.parse(localurl));
            File fileObj = new File(actualLocalFilePath);
            if(fileObj.exists()) {
                String fileName = fileObj.getName();
                String mimeType = FileUtils.getMimeType(fileObj);
                String mimeNoExt = fileObj.getName().substring(fileObj.getName().lastIndexOf(".")+1);
                String compressedFilePath = null;
                if(!TextUtils.isEmpty(mimeType)) {
                    if(mimeType.contains(
                    		"image/*".replace("/*", ""))) {
                    	//compress image
                        ImageCompressor imageCompressor = new ImageCompressor(context);
                        compressedFilePath =  imageCompressor.compressImage(localurl);
                        if(!TextUtils.isEmpty(compressedFilePath)) {
                            // Only image compression changes fileName, so the returned name is the
                            // compressed image's name for images and the original name otherwise,
                            // including gzipped files; downloadFile later tests whether the remote
                            // name contains this value.
                            fileName = new File(compressedFilePath).getName();
                        }
                    } else if(mimeType.contains(
                    		"video/*".replace("/*", ""))
                            ||
                            mimeType.contains(
                            		"audio/*".replace("/*", ""))) {
                        //don't compress video and audio
                    }
                    else {
                        //compress all other file types to gzip
                        if(!mimeType.contains(
                        		"image/*".replace("/*", ""))) {
	                        GzipHelper gzipHelper = new GzipHelper(context);
	                        compressedFilePath = gzipHelper.compressToGzip(localurl);
                        }
                    }
                } else {
                    //compress all other file types to gzip
	                GzipHelper gzipHelper = new GzipHelper(context);
	                compressedFilePath = gzipHelper.compressToGzip(localurl);
                }
                //if compressed file uri is not null, override the fileObj
                RequestBody requestBody = null;
                // When there is a compressed file, it replaces the original in the form part and
                // keeps its own file name.
                if(!TextUtils.isEmpty(compressedFilePath)) {
                    File compressedFile = new File(compressedFilePath);
                    requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("uploadedfile", compressedFile.getName(),
                                    RequestBody.create(contentType, compressedFile))
                            .build();
                } else {
                    requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("uploadedfile", fileObj.getName(),
                                    RequestBody.create(contentType, fileObj))
                            .build();
                }
                Request request = new Request.Builder()
		                .url(POST_URL)
		                .header("Content-type", "application/json; charset=iso-8859-1")
		                .post(requestBody)
		                .build();
                
                Call call = client.newCall(request);
                
                // execute() blocks the calling thread until the server replies, and Android
                // rejects network calls on the main thread, so the whole pass must run on a worker
                // thread.
                Response response = call.execute();
                
                if(response.isSuccessful())
                {
                	String json = response.body().string();
                	JSONObject jsonObject = new JSONObject(json);
                	// Expects a reply shaped like {"message":[{"status":"0","result":"..."}]}; a
                	// missing key throws, and the catch turns that into a null return.
                	JSONArray jSonArray = jsonObject.getJSONArray("message");
                	//only the first result item is checked
                	if(0 < jSonArray.length())
                	{
                		JSONObject jsonArrItemObj = jSonArray.getJSONObject(0);
                		String status = jsonArrItemObj.getString("status");
                		String objectIdOriginal = jsonArrItemObj.getString("result");
                		// Only status "0" with a non-empty result counts as success; result
                		// "f9.jpg" with fileName "a.jpg" returns "f9.jpg,a.jpg".
                		if(status.contentEquals("0")) {
                			if(!TextUtils.isEmpty(objectIdOriginal)) {
                				returnVal = objectIdOriginal+","+fileName;
                			}
                		}
                		
                	}
                	
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return returnVal;
    }

	/**
	 * Fetches the tana_filetransferdir base plus the remote name and saves it on external storage,
	 * returning the local file URI or null on any failure. A remote name that contains the object
	 * id is stored as-is under TanaMe. Any other name goes to TanaMe/Compressed and is passed to
	 * GzipHelper, and the downloaded file is returned if decompression yields nothing.
	 */
	private String downloadFile(String remotePath, String objectid) {
        String fileUri = null;
        // Spaces are stripped from both names, so the URL and the local file name contain none and
        // the contains() test below compares names stripped the same way.
        String actualRemoteFilename = remotePath.replace(" ","");
        String objectIdless = objectid.replace(" ", "");

        String FILE_URL = context.getString(R.string.tana_filetransferdir);
	   	Response response = null;
	   	try {
		   OkHttpClient client = new OkHttpClient();
		   // Only the connect phase is limited, to four seconds; no read timeout is set here.
		   client.setConnectTimeout(4L, TimeUnit.SECONDS);
		   Request request = new Request.Builder()
            .url(FILE_URL.concat(actualRemoteFilename))
            .build();
            response = client.newCall(request).execute();
            
            // A non-2xx response returns null before any file is created.
            if(!response.isSuccessful())
            {
            	 return null;
            }
	   	} catch(Exception ex) {
		   	ex.printStackTrace();
		   	return null;
		}
        
        // open the output stream to write to
        OutputStream output = null;
        try {
            String fileDestinationDir = Environment.getExternalStorageDirectory().getPath();
            String localPath = null;
            String baseDirPath = null;
            // Example: remote "ab_photo.jpg" with object id "photo.jpg" is saved untouched as
            // TanaMe/ab_photo.jpg, while remote "ab.gz" with the same id goes to TanaMe/Compressed
            // for decompression.
            if(actualRemoteFilename.contains(objectIdless)) {
                baseDirPath = fileDestinationDir.concat("/").concat("TanaMe");
            } else {
                baseDirPath = fileDestinationDir.concat("/").concat("TanaMe/Compressed");
            }
            localPath = baseDirPath.concat("/").concat(actualRemoteFilename);
            // Refuses names that resolve outside the chosen folder, such as a remote name with ../
            // segments, so the write cannot land elsewhere on storage.
            if(!isInsideDirectory(new File(baseDirPath), new File(localPath))) {
                return null;
            }
            // FileOutputStream truncates any existing file with the same name.
            output = new FileOutputStream(localPath);
	        InputStream is =response.body().byteStream();
            // create a buffer...
            byte[] buffer = new byte[1024*1024];
            int bufferLength = -1;

            while ((bufferLength = is.read(buffer, 0, buffer.length)) >=0 ) {
                output .write(buffer, 0, bufferLength);
            }
            File decodedFile = new File(localPath);

            if(decodedFile.exists()) {
                if(actualRemoteFilename.contains(objectIdless)) {
                	fileUri = FileUtils.getUri(decodedFile).toString();
                    //since the file is not compressed, return it as its
                }
                else {
                    //send it for decompression
                    GzipHelper gZipHelper = new GzipHelper(context);
                    // GzipHelper also receives the object id; a null result or a missing file
                    // falls back to the raw download.
                    String decompressedFilePath = gZipHelper.decompressFile(localPath,objectIdless);
                    File decompressedFile = decompressedFilePath == null ? null : new File(decompressedFilePath);
                    if(decompressedFile != null && decompressedFile.exists()) {
                        fileUri = FileUtils.getUri(decompressedFile).toString();
                        //since the decompressed file exists, return its URI
                    } else {
                    	fileUri = FileUtils.getUri(decodedFile).toString();
                        //if decompression failed, return the downloaded file as it is
                    }
                }

            }
            //everything was read, so return the uri.
            return fileUri;
        } catch (Exception e) {
           
        }
        finally {
            // close the output stream when complete //
            try {
                // Runs on every exit from the write block; when output was never opened, the
                // resulting exception is caught and printed here.
                output.close();
               
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
        }

        
        // Reached only when the write block threw; the error is dropped and no URI is returned.
        return null;

    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symlinks. The appended
     * separator stops a sibling such as /sdcard/TanaMeX/a from passing as inside /sdcard/TanaMe.
     * An IOException from this check reaches downloadFile's catch, which returns null.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
