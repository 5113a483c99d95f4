/*
 * Moves chat media between the device and a file-transfer server, driven by rows of the aggregator
 * content provider. Pending outgoing media rows are uploaded, or matched to an earlier upload of
 * the same local file, and then announced to the peer in an XMPP chat message whose body carries
 * the remote name and the file name; the row is then marked uploaded. Delivered incoming media
 * rows with no local copy are matched to another row that already has the file, or else
 * downloaded, and each row is given a local URI. The public entry points set a busy flag on the
 * TanaApplication around each pass, so the context passed in must be that application.
 */
package com.drasarex.tana.messenger.postage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.project.beem.service.XmppConnectionAdapter;
import com.drasarex.project.beem.service.aidl.IChat;
import com.drasarex.project.beem.service.aidl.IChatManager;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;
import com.drasarex.tana.messenger.helpers.ChatsLibrarian;
import com.drasarex.tana.utils.FileCompression;
import com.drasarex.tana.utils.ImageCompression;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaTransferPostman {

    private IChatManager mChatManager;
    private Context mContext;
    /**
     * Set only when the constructor's context is the TanaApplication, and every public method
     * dereferences it.
     */
    private TanaApplication mApplication;
    private XmppConnectionAdapter mConnection;
    private AggregatorManagementService mService;

    /**
     * The chat manager sends the announcement messages, and the connection is checked before each
     * outgoing row is handled.
     */
    public MediaTransferPostman(Context cxt,IChatManager chatmanager,AggregatorManagementService beem,XmppConnectionAdapter con) {

        mContext = cxt;
        mConnection = con;
        mChatManager = chatmanager;

        if(mContext instanceof TanaApplication)
        {
            mApplication = (TanaApplication)mContext;
        }

        mService = beem;

        // Creates the TanaMe folder on external storage, which downloadMedia writes into. Any
        // failure here is ignored and shows up later as a failed download.
        try {
            String basestorepath = Environment.getExternalStorageDirectory().getPath();
            File frec = new File(basestorepath,"TanaMe");
            if(!frec.exists()) {
                frec.mkdir();
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Uploads all pending outgoing media. The posting flag is true only while the pass runs on
     * this thread and is reset when it returns.
     */
    public void postpendingmediatransfers()
    {
        mApplication.setPostingPendingFiles(true);
        transferpendingoutgoingmedia();
        mApplication.setPostingPendingFiles(false);
    }

    /**
     * Same pattern as postpendingmediatransfers, with the downloading flag set around the incoming
     * pass.
     */
    public void downloadpendingmediatransfers()
    {
        mApplication.setDownloadingPendingFiles(true);
        transferpendingincomingmedia();
        mApplication.setDownloadingPendingFiles(false);
    }

    /**
     * Walks every delivered incoming media row that has no local URL and tries to give it one,
     * either by reusing a file another row already points at or by downloading it.
     */
    private void transferpendingincomingmedia()
    {

        String[] chatprojection = {
                "mediatype",
                "address",
                "msg",
                "packetid",
                "subject",
                "threadid",
                "_id",
                "accountname",
                "addresswithres",
                "medialocalurl",
                "mediaremoteurl"
        };

        // Selects rows whose medialocalurl is empty or null. The empty string is the last
        // argument, so it binds to the "medialocalurl = ?" placeholder.
        Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,chatprojection,
                "type= ? and deliverystatus = ? and typeextra = ? and direction = ? and (medialocalurl = ? or medialocalurl is null )", new String[] {"chat",
                "delivered","media","incoming",""}, null);

        // An empty result skips the loop, and the cursor is still closed below.
        if(cursor.moveToFirst())
        {

            do
            {
                String localmediaurl = null;
                String msgbody = cursor.getString(cursor.getColumnIndex("msg"));
                String jidwithres = cursor.getString(cursor.getColumnIndex("addresswithres"));
                String thread = cursor.getString(cursor.getColumnIndex("threadid"));
                String subject = cursor.getString(cursor.getColumnIndex("subject"));
                String packetid = cursor.getString(cursor.getColumnIndex("packetid"));
                String _ID = cursor.getString(cursor.getColumnIndex("_id"));
                String mediaremoteurl = cursor.getString(cursor.getColumnIndex("mediaremoteurl"));
                // For media rows the accountname column holds the original file name, which is
                // passed to downloadMedia as realfilename.
                String realfilename = cursor.getString(cursor.getColumnIndex("accountname"));
                String mediatype = cursor.getString(cursor.getColumnIndex("mediatype"));

                // Looks for another incoming row with the same remote URL that already has a local
                // URL, so a file received twice is stored only once. Only the first match is used.
                Cursor localCursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,chatprojection,
                        "type= ? and deliverystatus = ? and mediaremoteurl = ? and direction = ? and ( medialocalurl is not null and medialocalurl != ? )", new String[] {"chat",
                        "delivered",mediaremoteurl,"incoming",""}, null);

                if(localCursor.moveToFirst())
                {
                    localmediaurl = localCursor.getString(localCursor.getColumnIndex("medialocalurl"));
                }
                try{
                    localCursor.close();
                }
                catch (Exception e){

                }

                // Only when no incoming duplicate is found, a delivered outgoing row with the same
                // remote URL is checked. This covers media that this device itself sent.
                if(TextUtils.isEmpty(localmediaurl)) {

                    Cursor forwardCursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,chatprojection,
                            "type= ? and deliverystatus = ? and mediaremoteurl = ? and direction = ? and ( medialocalurl is not null and medialocalurl != ? )", new String[] {"chat",
                            "delivered",mediaremoteurl,"outgoing",""}, null);

                    if(forwardCursor.moveToFirst())
                    {
                        localmediaurl = forwardCursor.getString(forwardCursor.getColumnIndex("medialocalurl"));
                    }
                    try{
                        forwardCursor.close();
                    }
                    catch (Exception e){

                    }

                }

                try {
                    ChatsLibrarian chatmessages = null;
                    boolean fileexistsinstorage = false;

                    // A stored URL counts only if FileUtils resolves it to a path that still
                    // exists on disk. A file deleted from storage falls through to a fresh
                    // download.
                    if(!TextUtils.isEmpty(localmediaurl))
                    {
                        String path = FileUtils.getPath(mContext, Uri.parse(localmediaurl));
                        File file = new File(path);
                        if (file.exists()) {
                            fileexistsinstorage = true;
                        }
                    }

                    // Reuse path: the row is pointed at the existing file without any network
                    // call.
                    if (!TextUtils.isEmpty(localmediaurl) && fileexistsinstorage) {
                        chatmessages = new ChatsLibrarian(mContext);
                        chatmessages.updatemediamessagedownload(_ID, localmediaurl);
                    }
                    else {

                        // For these audio and video types the download runs only when WifiManager
                        // returns connection info. When the info is null, localmediaurl stays
                        // empty and the row is left for a later pass. All other types are
                        // downloaded without this check.
                        if (mediatype.contains("mp4") || mediatype.contains("m4a") || mediatype.contains("mp3") || mediatype.contains("wav") || mediatype.contains("3gp")) {
                            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo info = mWifiManager.getConnectionInfo();

                            if (info != null) {
                                localmediaurl = downloadMedia(mediaremoteurl, realfilename);
                            }

                        }
                        else {
                            localmediaurl = downloadMedia(mediaremoteurl, realfilename);
                        }

                        // An empty result means the download failed. The row keeps its empty local
                        // URL and matches the query again on the next pass.
                        if (!TextUtils.isEmpty(localmediaurl)) {
                            chatmessages = new ChatsLibrarian(mContext);
                            chatmessages.updatemediamessagedownload(_ID, localmediaurl);
                        }

                    }



                } catch (Exception e) {
                    // A failure on one row is printed, and the loop moves on to the next row.
                    e.printStackTrace();
                }

            }
            while(cursor.moveToNext());
        }
        try{
            cursor.close();
        }
        catch (Exception e){

        }
    }

    /**
     * Runs the incoming pass for one message id, with the same downloading flag as the bulk pass.
     */
    public void downloadsinglependingmediatransfers(String myid)
    {
        mApplication.setDownloadingPendingFiles(true);
        transfersinglependingincomingmedia(myid);
        mApplication.setDownloadingPendingFiles(false);
    }

    /**
     * Same steps as transferpendingincomingmedia, but limited to the row whose _id equals myid. It
     * has no mediatype column and no audio/video connection check.
     */
    private void transfersinglependingincomingmedia(String myid)
    {
        String[] chatprojection = {
                "address",
                "msg",
                "packetid",
                "subject",
                "threadid",
                "_id",
                "accountname",
                "addresswithres",
                "medialocalurl",
                "mediaremoteurl"
        };

        // Returns at most the row with this _id. It returns none if that row already has a local
        // URL or is not a delivered incoming media chat row.
        Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,chatprojection,
                "_id= ? and type= ? and deliverystatus = ? and typeextra = ? and direction = ? and (medialocalurl = ? or medialocalurl is null )", new String[] {myid,"chat",
                "delivered","media","incoming",""}, null);

        if(cursor.moveToFirst())
        {

            do
            {
                String localmediaurl = null;
                String msgbody = cursor.getString(cursor.getColumnIndex("msg"));
                String jidwithres = cursor.getString(cursor.getColumnIndex("addresswithres"));
                String thread = cursor.getString(cursor.getColumnIndex("threadid"));
                String subject = cursor.getString(cursor.getColumnIndex("subject"));
                String packetid = cursor.getString(cursor.getColumnIndex("packetid"));
                String _ID = cursor.getString(cursor.getColumnIndex("_id"));
                String mediaremoteurl = cursor.getString(cursor.getColumnIndex("mediaremoteurl"));
                String realfilename = cursor.getString(cursor.getColumnIndex("accountname"));

                Cursor localCursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,chatprojection,
                        "type= ? and deliverystatus = ? and mediaremoteurl = ? and direction = ? and ( medialocalurl is not null and medialocalurl != ? )", new String[] {"chat",
                        "delivered",mediaremoteurl,"incoming",""}, null);

                if(localCursor.moveToFirst())
                {
                    localmediaurl = localCursor.getString(localCursor.getColumnIndex("medialocalurl"));
                }
                try{
                    localCursor.close();
                }
                catch (Exception e){

                }

                if(TextUtils.isEmpty(localmediaurl)) {

                    Cursor forwardCursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,chatprojection,
                            "type= ? and deliverystatus = ? and mediaremoteurl = ? and direction = ? and ( medialocalurl is not null and medialocalurl != ? )", new String[] {"chat",
                            "delivered",mediaremoteurl,"outgoing",""}, null);

                    if(forwardCursor.moveToFirst())
                    {
                        localmediaurl = forwardCursor.getString(forwardCursor.getColumnIndex("medialocalurl"));
                    }
                    try{
                        forwardCursor.close();
                    }
                    catch (Exception e){

                    }

                }

                try {
                    ChatsLibrarian chatmessages = null;
                    boolean fileexistsinstorage = false;

                    if(!TextUtils.isEmpty(localmediaurl))
                    {
                        String path = FileUtils.getPath(mContext, Uri.parse(localmediaurl));
                        File file = new File(path);
                        if (file.exists()) {
                            fileexistsinstorage = true;
                        }
                    }

                    // As in the bulk pass, a reused file must still exist on disk before the row
                    // is pointed at it.
                    if (!TextUtils.isEmpty(localmediaurl) && fileexistsinstorage) {
                        chatmessages = new ChatsLibrarian(mContext);
                        chatmessages.updatemediamessagedownload(_ID, localmediaurl);
                    }
                    else {
                        // Downloads regardless of media type, unlike the bulk pass.
                        localmediaurl = downloadMedia(mediaremoteurl, realfilename);

                        if (!TextUtils.isEmpty(localmediaurl)) {
                            chatmessages = new ChatsLibrarian(mContext);
                            chatmessages.updatemediamessagedownload(_ID, localmediaurl);
                        }

                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            while(cursor.moveToNext());
        }
        try{
            cursor.close();
        }
        catch (Exception e){

        }
    }


    /**
     * Walks every pending outgoing media row with no remote URL yet. For each it gets a remote
     * name for the file, sends the chat message that announces it, and records the upload on the
     * row.
     */
    private void transferpendingoutgoingmedia()
    {
        String[] chatprojection = {
                "address",
                "msg",
                "packetid",
                "subject",
                "threadid",
                "_id",
                "addresswithres",
                "medialocalurl",
                "mediaremoteurl",
                "accountname"
        };

        // Selects rows whose mediaremoteurl is null or empty. The empty string binds to the last
        // placeholder.
        Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,chatprojection,
                "type= ? and deliverystatus = ?  and typeextra = ?  and direction = ? and ( mediaremoteurl is null or mediaremoteurl = ? )", new String[] {"chat",
                "pending","media","outgoing",""}, null);

        if(cursor.moveToFirst())
        {

            do
            {
                // Rows read while the connection is down are skipped without change. The cursor
                // still advances, so those rows wait for a later pass.
                if (mConnection.isConnected()) {
                    String remotemediaurl = null;
                    String msgbody = cursor.getString(cursor.getColumnIndex("msg"));
                    String jidwithres = cursor.getString(cursor.getColumnIndex("addresswithres"));
                    String thread = cursor.getString(cursor.getColumnIndex("threadid"));
                    String subject = cursor.getString(cursor.getColumnIndex("subject"));
                    String packetid = cursor.getString(cursor.getColumnIndex("packetid"));
                    String _ID = cursor.getString(cursor.getColumnIndex("_id"));
                    String medialocalurl = cursor.getString(cursor.getColumnIndex("medialocalurl"));
                    String realfilename = cursor.getString(cursor.getColumnIndex("accountname"));

                    // Looks for an already delivered outgoing row for the same local file that has
                    // a remote URL, so the same file is not uploaded twice.
                    Cursor localCursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, chatprojection,
                            "type= ? and deliverystatus = ? and medialocalurl = ? and direction = ? and ( mediaremoteurl is not null and mediaremoteurl != ? )", new String[]{"chat",
                            "delivered", medialocalurl, "outgoing", ""}, null);

                    // msgbody is concatenated below, so a null body is first replaced with an
                    // empty string.
                    if (TextUtils.isEmpty(msgbody)) {
                        msgbody = "";
                    }

                    if (localCursor.moveToFirst()) {
                        remotemediaurl = localCursor.getString(localCursor.getColumnIndex("mediaremoteurl"));
                    }
                    try {
                        localCursor.close();
                    } catch (Exception e) {

                    }

                    // Falls back to a delivered incoming row with the same local URL. This covers
                    // forwarding a received file whose remote URL is already known.
                    if (TextUtils.isEmpty(remotemediaurl)) {
                        Cursor forwardCursor = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, chatprojection,
                                "type= ? and deliverystatus = ? and medialocalurl = ? and direction = ? and ( mediaremoteurl is not null and mediaremoteurl != ? )", new String[]{"chat",
                                "delivered", medialocalurl, "incoming", ""}, null);

                        if (forwardCursor.moveToFirst()) {
                            remotemediaurl = forwardCursor.getString(forwardCursor.getColumnIndex("mediaremoteurl"));
                        }
                        try {
                            forwardCursor.close();
                        } catch (Exception e) {

                        }

                    }


                    // With no chat manager nothing is sent, and the row stays pending.
                    if (mChatManager != null) {
                        try {

                            // Reuse needs both a remote URL and a file name; if either is empty
                            // the file is uploaded again.
                            if (!TextUtils.isEmpty(remotemediaurl) && !TextUtils.isEmpty(realfilename)) {

                                // The body is the text, the remote URL and the file name joined by
                                // the literal separator v12tana12v.
                                String notifmsg = msgbody.concat("v12tana12v").concat(remotemediaurl).concat("v12tana12v").concat(realfilename);

                                IChat mChat = mChatManager.createChat(jidwithres, null);
                                mChat.sendPendingMessage(jidwithres, notifmsg, subject, packetid, thread);

                                ChatsLibrarian chatmessages = new ChatsLibrarian(mContext);
                                chatmessages.updatemediamessageupload(_ID, remotemediaurl, realfilename);

                            } else {
                                // uploadMedia returns "remoteName,fileName", or null when the
                                // upload fails. Splitting on the comma gives the server's name in
                                // usplit[0] and the file name in usplit[1]. Null or empty leaves
                                // the row pending.
                                String remotemediaurl1 = uploadMedia(medialocalurl);
                                if (!TextUtils.isEmpty(remotemediaurl1)) {
                                    String usplit[] = remotemediaurl1.split(",");
                                    remotemediaurl1 = usplit[1];
                                    String notifmsg = msgbody.concat("v12tana12v").concat(usplit[0]).concat("v12tana12v").concat(remotemediaurl1);

                                    // The message reuses the row's packet id, subject and thread.
                                    // The row is updated only after sendPendingMessage returns
                                    // without throwing.
                                    IChat mChat = mChatManager.createChat(jidwithres, null);
                                    mChat.sendPendingMessage(jidwithres, notifmsg, subject, packetid, thread);

                                    ChatsLibrarian chatmessages = new ChatsLibrarian(mContext);
                                    chatmessages.updatemediamessageupload(_ID, usplit[0], remotemediaurl1);
                                }

                            }
                        } catch (Exception e) {
                            // A failed send or update on one row is printed, and the loop
                            // continues with the next row.
                            e.printStackTrace();
                        }

                    }


                }
            }
            while(cursor.moveToNext());
        }
        try{
            cursor.close();
        }
        catch (Exception e){

        }
    }

    /**
     * Uploads the file behind mediaurl as the multipart form field uploadedfile. Returns
     * "serverResult,fileName", or null when the file is missing, the request fails, or the first
     * entry's status is not "0".
     */
    private String uploadMedia(String mediaurl)
    {
        String result = null;
        try {
            // Every part is sent with this text/x-markdown type, whatever the file holds.
            final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=UTF-8");
            String urlServer = mContext.getString(R.string.tana_filetransferupload);
            OkHttpClient client = new OkHttpClient();

            RequestBody requestBody;

            // Resolves the content URI to a file path. If the file no longer exists, nothing is
            // sent and null is returned.
            String path = FileUtils.getPath(mContext,Uri.parse(mediaurl));
            File file = new File(path);
            if(file.exists()) {
                String realname = file.getName();
                String compressedimage = null;
                String mimetype = FileUtils.getMimeType(file);
                String fileExtension = realname.substring(realname.lastIndexOf(".")+1);

                if (!TextUtils.isEmpty(mimetype)) {

                    if (mimetype.contains("image/*".replace("/*", ""))) {
                        ImageCompression compressimage = new ImageCompression(mContext);
                        compressedimage = compressimage.compressImage(mediaurl);
                        File imgfile = new File(compressedimage);
                        realname = imgfile.getName();
                    }
                    else if (!mimetype.contains("video/*".replace("/*", ""))
                            && !mimetype.contains("audio/*".replace("/*", ""))
                            && !mimetype.contains("image/*".replace("/*", ""))) {
                        // video and audio are sent uncompressed
                        FileCompression compressimage = new FileCompression(mContext);
                        // Any other known type, such as application/pdf, goes through
                        // FileCompression. Video and audio types leave compressedimage null, so
                        // the original file is sent.
                        compressedimage = compressimage.compressFile(mediaurl);
                    }

                }
                else {
                    // With no MIME type the file is compressed as a generic file.
                    FileCompression compressimage = new FileCompression(mContext);
                    compressedimage = compressimage.compressFile(mediaurl);
                }


                // When compression produced a path, that file is uploaded under its own name;
                // otherwise the original file is sent.
                if(!TextUtils.isEmpty(compressedimage))
                {
                    File compfile = new File(compressedimage);
                    requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("uploadedfile", compfile.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, compfile))
                            .build();
                }
                else {
                    requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("uploadedfile", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                            .build();
                }

                // Posts to the upload URL from the string resources.
                Request request = new Request.Builder()
                        .url(urlServer)
                        .header("Content-type", "application/json; charset=iso-8859-1")
                        .post(requestBody)
                        .build();


                // execute blocks the calling thread until the response arrives.
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    String res = response.body().string();
                    // The response is read as {"message":[{"status":...,"result":...}]}.
                    JSONObject jArray = new JSONObject(res);
                    JSONArray productsids = jArray.getJSONArray("message");

                    // only the first entry is considered
                    for (int k = 0; k < productsids.length(); k++) {
                        JSONObject oneObject = productsids.getJSONObject(k);
                        String status = oneObject.getString("status");
                        res = oneObject.getString("result");
                        if (status.contentEquals("0")) {
                            if (!TextUtils.isEmpty(res)) {
                                // For example, result "abc.zip" and realname "photo.jpg" give
                                // "abc.zip,photo.jpg". The caller then sends abc.zip as the remote
                                // name and photo.jpg as the file name.
                                result = res.concat(",").concat(realname);
                            }
                        }

                        // The loop stops after the first entry whatever its status, so later
                        // entries are never read.
                        break;
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the file named mediaurl from the transfer directory URL and stores it under external
     * storage. Returns the stored file's URI string, or null on any failure.
     */
    private String downloadMedia(String mediaurl,String realfilename)
    {

        String result = null;

        // Spaces are stripped from both names before they are used in the URL, the folder choice
        // and the local path.
        mediaurl = mediaurl.replace(" ","");
        realfilename = realfilename.replace(" ","");
        String urlServer = mContext.getString(R.string.tana_filetransferdir);

        try {
            OkHttpClient client = new OkHttpClient();
            // A 4-second connect timeout stops an unreachable server from holding the pass for
            // long.
            client.setConnectTimeout(4, TimeUnit.SECONDS);
            Request request = new Request.Builder()
                    .url(urlServer.concat(mediaurl))
                    .build();

            Response response = client.newCall(request).execute();

            // A non-success HTTP status returns null without writing anything.
            if (response.isSuccessful()) {

                String localstorepath = null;
                OutputStream output = null;

                try {
                    String basestorepath = Environment.getExternalStorageDirectory().getPath();

                    String storefolder;
                    // A remote name that contains the real file name is treated as an uncompressed
                    // file and stored directly in TanaMe. Any other name is treated as compressed,
                    // stored in TanaMe/Compressed and decompressed below.
                    if(mediaurl.contains(realfilename)) {
                        storefolder = basestorepath.concat("/").concat("TanaMe");
                    }
                    else {
                        storefolder = basestorepath.concat("/").concat("TanaMe/Compressed");
                    }
                    // The remote name becomes the local file name, so it is checked to resolve
                    // inside the store folder. The IOException thrown here is caught by the inner
                    // catch, and null is returned.
                    localstorepath = storefolder.concat("/").concat(mediaurl);
                    if (!isInsideFolder(storefolder, localstorepath)) {
                        throw new IOException("Media file name outside storage folder");
                    }
                    output = new FileOutputStream(localstorepath);

                    InputStream in = response.body().byteStream();
                    // Copies in 1 MiB chunks. read returns -1 at end of stream, which ends the
                    // loop.
                    final int DEFAULT_BUFFER_SIZE = 1024 * 1024 * 1;
                    byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                    int n;
                    while ((n = in.read(buffer, 0, buffer.length)) >= 0) {
                        output.write(buffer, 0, n);
                    }

                    File savedfile = new File(localstorepath);
                    if (savedfile.exists()) {


                        // Uses the same test as the folder choice above.
                        if(mediaurl.contains(realfilename)) {
                            result = FileUtils.getUri(savedfile).toString();
                        }
                        else {
                            FileCompression decompressimage = new FileCompression(mContext);
                            // Decompresses the download into a file named realfilename. If that
                            // file does not exist, the URI of the compressed download is returned
                            // instead.
                            String decompressedfilepath = decompressimage.decompressFile(localstorepath, realfilename);

                            File decfile = new File(decompressedfilepath);
                            if (decfile.exists()) {
                                result = FileUtils.getUri(decfile).toString();
                            }
                            else {
                                result = FileUtils.getUri(savedfile).toString();
                            }
                        }

                    }

                } catch (Exception e) {

                }
                finally {
                    // The output stream is closed whether or not the copy succeeded. A close
                    // failure reaches the outer catch, and the method returns whatever result was
                    // already set.
                    if (output != null) {
                        output.close();
                    }
                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when path's canonical form lies under folder's canonical form. Adding a
     * trailing separator stops a sibling prefix from matching: folder /sdcard/TanaMe does not
     * contain /sdcard/TanaMeX/a. Likewise, /sdcard/TanaMe/../a resolves to /sdcard/a and is
     * rejected.
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base.concat(File.separator);
        return target.startsWith(prefix);
    }
}
