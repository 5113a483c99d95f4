/*
 * Stores chat messages as rows inserted through the content resolver at aggregatorDetailsUri, and
 * later updates those rows by _id. Incoming methods URL-decode the body and remove its type tag,
 * and media and location split the rest on the v12tana12v separator. They record the sender,
 * direction, pending read state and a timestamp. Outgoing methods prepend the tag, mark the row
 * pending, and return the new row id. markDelivered, markMediaDelivered and updateRemoteMedia then
 * take that id. Every method is synchronized on the instance and catches any Exception, logging it
 * or dropping it, so callers never see a failure.
 */
package com.drasarex.tana.groups;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jxmpp.util.XmppStringUtils;

public class MessageStore {
	
	/**
	 * Supplies the content resolver, broadcasts and path lookups for the store's whole lifetime.
	 */
	private Context context;
	
	public MessageStore(Context context){
		this.context = context;
	}

	/**
	 * Saves a plain text message from an XMPP peer as an unread incoming row.
	 */
	public synchronized void saveIncomingChat(Message message) {
    	try {
    		// A null or empty body saves nothing and logs nothing.
    		if (!TextUtils.isEmpty(message.getBody())) {

    			// URLDecoder turns escapes and '+' into characters, for example "a+b%21" becomes
    			// "a b!"; a malformed escape throws and is logged by the catch.
    			String msg = URLDecoder.decode(message.getBody(), "UTF-8");

    			ContentValues values = new ContentValues();
    			
    			// The bare JID drops the resource, so "bob@taname/phone" becomes "bob@taname" and
    			// then "bob"; the full address goes into addresswithres.
    			String jid = XmppStringUtils.parseBareJid(message.getFrom()).replace("@taname", "");

    			values.put("address", jid);
    			values.put("addresswithres", message.getFrom());
    			values.put("msg", ChatMessageUtils.stripNormalTag(msg));
    			values.put("deliverystatus", "delivered");
    			values.put("direction", "incoming");
    			values.put("read", "pending");
    			values.put("subject", message.getSubject());
    			values.put("threadid", message.getThread());
    			values.put("type", "chat");
    			values.put("mediatype", "normal");

    	        // Dates use a two-digit year and minute precision in the device's default time
    	        // zone, while datemilli keeps the exact epoch milliseconds.
    	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");   
    	        ExtensionElement pe = message.getExtension("delay", "urn:xmpp:delay");
    	    	
    	    	// A delay extension under urn:xmpp:delay carries the original send time of a
    	    	// late-delivered message, so both date columns use its stamp; without it the
    	    	// current time is used.
    	    	if(pe instanceof DelayInformation){
    	    		DelayInformation delayedPe = (DelayInformation) pe;
    	    		values.put("date", dateFormat.format(delayedPe.getStamp()));
        	    	values.put("datemilli", String.valueOf(delayedPe.getStamp().getTime()));
    	    	} else {	    			
    	    		values.put("date", dateFormat.format(new Date()));
    	    		values.put("datemilli", String.valueOf(new Date().getTime()));
    	        }
    	    	
    	    	values.put("typeextra", "normal");
    	    	
    	    	context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);    			
				Log.d("imcoming chat saved", jid.concat(" - ").concat(URLDecoder.decode(message.getBody(), "UTF-8")));	
    		}
    	} catch (Exception e) {
    		Log.e("savechat", "Error while saving", e);
    	}
	}
	
	/**
	 * Saves a received media message whose body, once *chat_media* is removed, holds caption,
	 * remote URL and account name joined by the separator.
	 */
	public synchronized void saveIncomingMedia(Message message) {
    	try {
    		if (!TextUtils.isEmpty(message.getBody())) {

    			String msg = URLDecoder.decode(message.getBody(), "UTF-8");
    			msg = msg.replace("*chat_media*", "");
    			// For example "Hiv12tana12vx/a.jpgv12tana12vacc" splits into "Hi", "x/a.jpg" and
    			// "acc". With fewer than three parts, mArr[2] throws; the catch logs it and
    			// nothing is inserted.
    			String[] mArr = msg.split("v12tana12v");
    			
    			ContentValues values = new ContentValues();
    			
    			String jid = XmppStringUtils.parseBareJid(message.getFrom()).replace("@taname", "");
    			
    			String mediaRemoteUrl = mArr[1];   			
    			// The media type is the text after the last dot, so "x/a.jpg" gives "jpg"; with no
    			// dot, lastIndexOf returns -1 and the whole URL is used.
    			String type = mediaRemoteUrl.substring(mediaRemoteUrl.lastIndexOf(".") + 1);   			
    			Log.i("incoming chat media", type);

    			values.put("address", jid);
    			values.put("addresswithres", message.getFrom());
    			values.put("msg", mArr[0]);
    			values.put("deliverystatus", "delivered");
    			values.put("direction", "incoming");
    			values.put("read", "pending");
    			values.put("subject", message.getSubject());
    			values.put("threadid", message.getThread());
    			values.put("type", "chat");
    			values.put("mediaremoteurl", mediaRemoteUrl);
    			values.put("mediatype", type);
    			values.put("accountname", mArr[2]);

    	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");   
    	        ExtensionElement pe = message.getExtension("delay", "urn:xmpp:delay");
    	    	
    	    	if(pe instanceof DelayInformation){
    	    		DelayInformation delayedPe = (DelayInformation) pe;
    	    		values.put("date", dateFormat.format(delayedPe.getStamp()));
        	    	values.put("datemilli", String.valueOf(delayedPe.getStamp().getTime()));
    	    	} else {	    			
    	    		values.put("date", dateFormat.format(new Date()));
    	    		values.put("datemilli", String.valueOf(new Date().getTime()));
    	        }
    	    	
    	    	// typeextra names the message kind (normal, media, location or vcard), while
    	    	// mediatype holds the file extension for media.
    	    	values.put("typeextra", "media");

    	    	context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
				Log.d("imcoming media chat saved", jid.concat(" - ").concat(URLDecoder.decode(message.getBody(), "UTF-8")));
				
				// The broadcast is reached only after a successful insert, since any earlier
				// exception jumps to the catch.
				Intent service = new Intent("NEWPENDINGDOWNLOADFILES");
				context.sendBroadcast(service);
    		}
    	} catch (Exception e) {
    		Log.e("savechat", "Error while saving", e);
    	}
	}
	
	/**
	 * Saves a received location; the body after *chat_location* follows the layout
	 * saveOutgoingLocation builds, text then lat then lon.
	 */
	public synchronized void saveIncomingLocation(Message message) {
    	try {
    		if (!TextUtils.isEmpty(message.getBody())) {

    			String msg = URLDecoder.decode(message.getBody(), "UTF-8");
    			msg = msg.replace("*chat_location*", "");
    			// Parts 1 and 2 become lat and lon; a body with fewer than three parts throws, the
    			// catch logs it, and no row is saved.
    			String[] mArr = msg.split("v12tana12v");
    			
    			ContentValues values = new ContentValues();
    			
    			String jid = XmppStringUtils.parseBareJid(message.getFrom()).replace("@taname", "");
    			// The msg column is formatted from the whole stripped body, separators included,
    			// not from part 0 alone.
    			String _msg = ChatMessageUtils.formatLocation(msg);

    			values.put("address", jid);
    			values.put("addresswithres", message.getFrom());
    			values.put("deliverystatus", "delivered");
    			values.put("direction", "incoming");
    			values.put("read", "pending");
    			values.put("subject", message.getSubject());
    			values.put("threadid", message.getThread());
    			values.put("type", "chat");
    			values.put("msg", _msg);
    			values.put("lat", mArr[1]);
    			values.put("lon", mArr[2]);
    			values.put("mediatype", "location");

    	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");   
    	        ExtensionElement pe = message.getExtension("delay", "urn:xmpp:delay");
    	    	
    	    	if(pe instanceof DelayInformation){
    	    		DelayInformation delayedPe = (DelayInformation) pe;
    	    		values.put("date", dateFormat.format(delayedPe.getStamp()));
        	    	values.put("datemilli", String.valueOf(delayedPe.getStamp().getTime()));
    	    	} else {	    			
    	    		values.put("date", dateFormat.format(new Date()));
    	    		values.put("datemilli", String.valueOf(new Date().getTime()));
    	        }

    	    	values.put("typeextra", "location");
    	    	
    	    	context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);		
				Log.d("imcoming location chat saved", jid.concat(" - ").concat(URLDecoder.decode(message.getBody(), "UTF-8")));
    		}
    	} catch (Exception e) {
    		Log.e("savechat", "Error while saving", e);
    	}
	}
	
	/**
	 * Saves a received contact card: the raw card text goes into vcard and a title built from it
	 * into msg; nothing is split.
	 */
	public synchronized void saveIncomingVcard(Message message) {
    	try {
    		if (!TextUtils.isEmpty(message.getBody())) {

    			String msg = URLDecoder.decode(message.getBody(), "UTF-8");
    			msg = msg.replace("*chat_vcard*", "");
    			
    			ContentValues values = new ContentValues();
    			
    			String jid = XmppStringUtils.parseBareJid(message.getFrom()).replace("@taname", "");

    			values.put("address", jid);
    			values.put("addresswithres", message.getFrom());
    			values.put("vcard", msg);
    			values.put("msg", ChatMessageUtils.formatVcardTitle(msg));
    			values.put("deliverystatus", "delivered");
    			values.put("direction", "incoming");
    			values.put("read", "pending");
    			values.put("subject", message.getSubject());
    			values.put("threadid", message.getThread());
    			values.put("type", "chat");
    			values.put("mediatype", "vcard");

    	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");   
    	        ExtensionElement pe = message.getExtension("delay", "urn:xmpp:delay");
    	    	
    	    	if(pe instanceof DelayInformation){
    	    		DelayInformation delayedPe = (DelayInformation) pe;
    	    		values.put("date", dateFormat.format(delayedPe.getStamp()));
        	    	values.put("datemilli", String.valueOf(delayedPe.getStamp().getTime()));
    	    	} else {	    			
    	    		values.put("date", dateFormat.format(new Date()));
    	    		values.put("datemilli", String.valueOf(new Date().getTime()));
    	        }

    	    	values.put("typeextra", "vcard");
    	    	
    	    	context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);		
				Log.d("imcoming chat vcard saved", jid.concat(" - ").concat(URLDecoder.decode(message.getBody(), "UTF-8")));
    		}
    	} catch (Exception e) {
    		Log.e("savechat", "Error while saving", e);
    	}
	}
	
	/**
	 * Saves a message being sent with *chat_normal* prepended and returns the new row id, or null
	 * on any failure.
	 */
	public synchronized String saveOutgoingChat(String from, String body, String id, String threadId) {
		String chatMessageUri = null;
		
    	try {
    		String tag = "*chat_normal*";
    		String message = tag.concat(body);

    		ContentValues values = new ContentValues();
    		
    		String jid = XmppStringUtils.parseBareJid(from).replace("@taname", "");
			values.put("address", jid);
			values.put("addresswithres", from);
			values.put("msg", message);
			values.put("deliverystatus", "pending");
			values.put("direction", "outgoing");
			// Outgoing rows start read, with readdate set to now, and pending delivery until
			// markDelivered.
			values.put("read", "read");
			values.put("packetid", id);
			// Subject and threadid are stored as empty strings for outgoing rows.
			values.put("subject", "");
			values.put("threadid", "");
			values.put("type", "chat");
			
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");   
	        values.put("date", dateFormat.format(new Date()));
	    	values.put("datemilli", String.valueOf(new Date().getTime()));
	    	values.put("readdate", String.valueOf(new Date().getTime()));
	    	values.put("typeextra", "normal");
			values.put("mediatype", "normal");

	    	Uri newCUri = context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
	    	// The id is the last path segment of the inserted row's Uri; a null Uri throws here,
	    	// and the caller gets null.
	    	chatMessageUri = newCUri.getLastPathSegment();
		} catch (Exception e) {
		}
    	
    	return chatMessageUri;
	}
	
	/**
	 * Like saveOutgoingChat, but tagged *chat_vcard*, with the untagged body also kept in the
	 * vcard column.
	 */
	public synchronized String saveOutgoingVcard(String from, String body, String id, String threadId) {
		String chatMessageUri = null;
		
    	try {
    		String tag = "*chat_vcard*";
    		String message = tag.concat(body);

    		ContentValues values = new ContentValues();
    		
    		String jid = XmppStringUtils.parseBareJid(from).replace("@taname", "");
			values.put("address", jid);
			values.put("addresswithres", from);
			values.put("msg", message);
			values.put("vcard", body);
			values.put("deliverystatus", "pending");
			values.put("direction", "outgoing");
			values.put("read", "read");
			values.put("packetid", id);
			values.put("subject", "");
			values.put("threadid", "");
			values.put("type", "chat");
			values.put("mediatype", "vcard");
			
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");   
	        values.put("date", dateFormat.format(new Date()));
	    	values.put("datemilli", String.valueOf(new Date().getTime()));
	    	values.put("readdate", String.valueOf(new Date().getTime()));
	    	values.put("typeextra", "vcard");
			
	    	Uri newCUri = context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
	    	chatMessageUri = newCUri.getLastPathSegment();
		} catch (Exception e) {
		}
    	
    	return chatMessageUri;
	}
	
	public synchronized String saveOutgoingLocation(String from, String body, String id, String threadId, String lat, String lon) {
		String chatMessageUri = null;
		
    	try {
    		String tag = "*chat_location*";
    		// This is the layout saveIncomingLocation parses; for example body "here", lat "1.5"
    		// and lon "2.5" give "*chat_location*herev12tana12v1.5v12tana12v2.5".
    		String message = tag.concat(body).concat("v12tana12v").concat(lat).concat("v12tana12v").concat(lon);

    		ContentValues values = new ContentValues();

    		String jid = XmppStringUtils.parseBareJid(from).replace("@taname", "");
			values.put("address", jid);
			values.put("addresswithres", from);
			values.put("msg", message);
			values.put("lat", lat);
			values.put("lon", lon);
			values.put("deliverystatus", "pending");
			values.put("direction", "outgoing");
			values.put("read", "read");
			values.put("packetid", id);
			values.put("subject", "");
			values.put("threadid", "");
			values.put("type", "chat");
			values.put("mediatype", "location");
			
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");   
	        values.put("date", dateFormat.format(new Date()));
	    	values.put("datemilli", String.valueOf(new Date().getTime()));
	    	values.put("readdate", String.valueOf(new Date().getTime()));
	    	values.put("typeextra", "location");
			
	    	Uri newCUri = context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
	    	chatMessageUri = newCUri.getLastPathSegment();
		} catch (Exception e) {
		}
    	
    	return chatMessageUri;
	}
	
	/**
	 * Saves a media message being sent, with the raw localUrl in medialocalurl and the file
	 * extension as mediatype.
	 */
	public synchronized String saveOutgoingMedia(String from, String body, String id, String threadId, String localUrl) {
		String chatMessageUri = null;
    	// A path that cannot be resolved throws inside the try, so nothing is stored and null is
    	// returned.
    	try {
    	String localPathFromUri = FileUtils.getPath(context, Uri.parse(localUrl));
		// The extension comes from the resolved file name, so a path ending in "clip.mp4" gives
		// "mp4"; a name with no dot is used whole.
		String type = new File(localPathFromUri).getName();
		String _type = type.substring(type.lastIndexOf(".") + 1);
		
    		String tag = "*chat_media*";
    		String message = tag.concat(body);
    		
    		ContentValues values = new ContentValues();
    		
    		String jid = XmppStringUtils.parseBareJid(from).replace("@taname", "");
			values.put("address", jid);
			values.put("addresswithres", from);
			values.put("msg", message);
			values.put("deliverystatus", "pending");
			values.put("direction", "outgoing");
			values.put("read", "read");
			values.put("packetid", id);
			values.put("subject", "");
			values.put("threadid", "");
			values.put("type", "chat");
			values.put("medialocalurl", localUrl);
			
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");   
	        values.put("date", dateFormat.format(new Date()));
	    	values.put("datemilli", String.valueOf(new Date().getTime()));
	    	values.put("readdate", String.valueOf(new Date().getTime()));
	    	values.put("typeextra", "media");
			values.put("mediatype", _type);

	    	Uri newCUri = context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
	    	chatMessageUri = newCUri.getLastPathSegment();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	return chatMessageUri;
	}

	/**
	 * Marks the row whose _id equals id as delivered; an unknown id updates nothing, and nothing
	 * is reported.
	 */
	public synchronized void markDelivered(String id) {
		try {		
			ContentValues cv = new ContentValues();
			cv.put("deliverystatus", "delivered");
			context.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, cv, "_id=?", new String[]{id});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Marks a media row delivered and, like saveOutgoingMedia, sets its mediatype from the file
	 * extension.
	 */
	public synchronized void markMediaDelivered(String id, String localUrl) {
		try {		
			ContentValues cv = new ContentValues();
			cv.put("deliverystatus", "delivered");
			cv.put("medialocalurl", localUrl);
			
			// If the path lookup throws, the update never runs, so the delivery status stays
			// unchanged too.
			String localPathFromUri = FileUtils.getPath(context, Uri.parse(localUrl));
			String type = new File(localPathFromUri).getName();
			String _type = type.substring(type.lastIndexOf(".") + 1);
			
			cv.put("mediatype", _type);
			
			context.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, cv, "_id=?", new String[]{id});
		} catch (Exception e) {
		}
	}

	/**
	 * Marks the row delivered and fills mediaremoteurl and accountname, the same columns
	 * saveIncomingMedia fills for received media.
	 */
	public synchronized void updateRemoteMedia(String id, String remoteUrl, String accountName) {
		try {		
			ContentValues cv = new ContentValues();
			cv.put("deliverystatus", "delivered");
			cv.put("mediaremoteurl", remoteUrl);			
			cv.put("accountname", accountName);
			
			context.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, cv, "_id=?", new String[]{id});
		} catch (Exception e) {
		}
	}
	
}
