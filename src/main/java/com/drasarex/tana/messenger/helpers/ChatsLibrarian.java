/*
 * Records XMPP chat messages as rows in the aggregator details table through the content provider,
 * one method per direction and message kind (plain text, media, location, vcard). Incoming methods
 * URL-decode the body, strip the kind's marker prefix, split any extra fields on the "v12tana12v"
 * separator and stamp the row from the XMPP delay extension when one is present. Outgoing methods
 * insert a row marked pending and return its row id; the update methods take that id and match it
 * against "_id" to mark the row delivered and fill in media locations. Every method is
 * synchronized on the instance, so calls made through one librarian run one at a time.
 */
package com.drasarex.tana.messenger.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.AggregatorTableValues;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

public class ChatsLibrarian
{
	/**
	 * Used for every content resolver call and broadcast; the class keeps no other state.
	 */
	private Context mContext;
	
	public ChatsLibrarian(Context cxt)
	{
		mContext=cxt;
	}

	/**
	 * Stores a received plain-text message as an unread incoming row; any exception is logged and
	 * nothing is inserted.
	 */
	public synchronized void saveincomingchatmessage(Message message)
	{
		try
		{
			// Messages with a null or empty body are ignored, so a message carrying no text never
			// produces a row.
			if (!TextUtils.isEmpty(message.getBody())) 
			{
				//save
				String rawmessage=URLDecoder.decode(message.getBody(),"UTF-8");
				// The body decoded just above uses URL decoding, so a '+' in the received text
				// becomes a space before it is stored.
				ContentValues values=new ContentValues();
				// Example: a sender "u1@taname/phone" gives the bare address "u1@taname", which
				// becomes the username "u1"; the full sender with its resource is kept separately
				// in "addresswithres".
				String username=StringUtils.parseBareAddress(message.getFrom()).replace("@taname", "");
				values.put("address", username);
				values.put("addresswithres", message.getFrom());
				// The display text comes from the decoded body via the table helper, not straight
				// from the raw body.
				values.put("msg", AggregatorTableValues.createdisplaychatmsg(rawmessage));
				// Incoming rows start as delivered but unread ("pending"); outgoing rows use the
				// opposite pair.
				values.put("deliverystatus","delivered");
				values.put("direction","incoming");
				values.put("read","pending");
				values.put("packetid",message.getPacketID());
				values.put("subject",message.getSubject());
				values.put("threadid",message.getThread());
				values.put("type","chat");
				values.put("mediatype","normal");
				SimpleDateFormat sdformatter=new SimpleDateFormat("yy/MM/dd HH:mm");
				// XMPP delayed-delivery stamps (urn:xmpp:delay) carry the time the message was
				// originally sent, so messages held offline keep their real send time instead of
				// their arrival time.
				PacketExtension pTime=message.getExtension("delay","urn:xmpp:delay");
				if (pTime instanceof DelayInformation)
				{
				     DelayInformation dInfo=(DelayInformation) pTime;
				     // "date" is a display string (two-digit year/month/day hour:minute), while
				     // "datemilli" holds the same instant as epoch milliseconds in string form,
				     // the value to sort by.
				     values.put("date", sdformatter.format(dInfo.getStamp()));
				     values.put("datemilli",String.valueOf(dInfo.getStamp().getTime()));
				}
				else
				{
					// With no delay stamp the local clock is used; the two fields come from
					// separate clock reads.
					values.put("date", sdformatter.format(new Date()));
					values.put("datemilli",String.valueOf(new Date().getTime()));
				}
				values.put("typeextra","normal");
				mContext.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
				Log.d("imcoming chat saved",username.concat(" - ").concat(URLDecoder.decode(message.getBody(),"UTF-8")));
			}
		}
		catch (Exception exception)
		{
			Log.e("savechat", "Error while saving",exception);
		}

	}
	/**
	 * Stores a received media message: after the marker is removed the body is read as caption,
	 * remote URL and a third field, split on the separator.
	 */
	public synchronized void saveincomingmediamessage(Message message)
	{
		try
		{
			if (!TextUtils.isEmpty(message.getBody())) 
			{
				//save
				String[] msgdetails=URLDecoder.decode(message.getBody(),"UTF-8").replace("*chat_media*", "").split("v12tana12v");
				String username=StringUtils.parseBareAddress(message.getFrom()).replace("@taname", "");
				// A body with fewer than three separated fields makes an index below throw; the
				// catch logs it and no row is inserted.
				String rawmediaremoteurls=msgdetails[1];
				// Example: a remote URL ending "/f/clip.mp4" yields "mp4"; a URL whose last part
				// has no dot yields the whole URL, because lastIndexOf gives -1 and substring
				// starts at 0.
				String fileext=rawmediaremoteurls.substring(rawmediaremoteurls.lastIndexOf(".")+1);
				Log.i("incoming chat media", fileext);
				
				ContentValues values=new ContentValues();
				values.put("address", username);
				values.put("addresswithres", message.getFrom());
				values.put("msg", msgdetails[0]);
				values.put("deliverystatus","delivered");
				values.put("direction","incoming");
				values.put("read","pending");
				values.put("packetid",message.getPacketID());
				values.put("subject",message.getSubject());
				values.put("threadid",message.getThread());
				values.put("type","chat");
				values.put("mediaremoteurl",rawmediaremoteurls);
				// Until a download completes, the media type is taken from the remote URL's
				// extension; updatemediamessagedownload later replaces it with the local file's
				// extension.
				values.put("mediatype",fileext);
				// The third body field goes into "accountname", the same column that
				// updatemediamessageupload fills with a file name for outgoing media.
				values.put("accountname",msgdetails[2]);
				SimpleDateFormat sdformatter=new SimpleDateFormat("yy/MM/dd HH:mm");
				PacketExtension pTime=message.getExtension("delay","urn:xmpp:delay");
				if (pTime instanceof DelayInformation)
				{
				     DelayInformation dInfo=(DelayInformation) pTime;
				     values.put("date", sdformatter.format(dInfo.getStamp()));
				     values.put("datemilli",String.valueOf(dInfo.getStamp().getTime()));
				}
				else
				{
					values.put("date", sdformatter.format(new Date()));
					values.put("datemilli",String.valueOf(new Date().getTime()));
				}
				values.put("typeextra","media");
				mContext.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
				Log.d("imcoming media chat saved",username.concat(" - ").concat(URLDecoder.decode(message.getBody(),"UTF-8")));
				
				//notify
				Intent intent=new Intent("NEWPENDINGDOWNLOADFILES");
				// Sent only after the insert, so the new row already exists when the broadcast
				// goes out.
				mContext.sendBroadcast(intent);
			}
		}
		catch (Exception exception)
		{
			Log.e("savechat", "Error while saving",exception);
		}

	}
	/**
	 * Stores a received location; the marker-stripped body is expected as text, latitude and
	 * longitude joined by the separator, mirroring saveoutgoinglocationmessage.
	 */
	public synchronized void saveincominglocationmessage(Message message)
	{
		try
		{
			if (!TextUtils.isEmpty(message.getBody())) 
			{
				//save
				String rawmessage=URLDecoder.decode(message.getBody(),"UTF-8").replace("*chat_location*", "");
				// Example: "here", "1.5" and "2.5" joined by the separator split back into
				// ["here","1.5","2.5"], so index 1 is latitude and 2 is longitude.
				String[] msgdetails=rawmessage.split("v12tana12v");
				String username=StringUtils.parseBareAddress(message.getFrom()).replace("@taname", "");
				// The display text is built from the whole stripped body, separators included, by
				// the table helper.
				String locmsg=AggregatorTableValues.createdisplaylocationmsg(rawmessage);
				
				ContentValues values=new ContentValues();
				values.put("address", username);
				values.put("addresswithres", message.getFrom());
				values.put("deliverystatus","delivered");
				values.put("direction","incoming");
				values.put("read","pending");
				values.put("packetid",message.getPacketID());
				values.put("subject",message.getSubject());
				values.put("threadid",message.getThread());
				values.put("type","chat");
				values.put("msg",locmsg);
				values.put("lat", msgdetails[1]);
				values.put("lon",msgdetails[2]);
				values.put("mediatype","location");
				SimpleDateFormat sdformatter=new SimpleDateFormat("yy/MM/dd HH:mm");
				PacketExtension pTime=message.getExtension("delay","urn:xmpp:delay");
				if (pTime instanceof DelayInformation)
				{
				     DelayInformation dInfo=(DelayInformation) pTime;
				     values.put("date", sdformatter.format(dInfo.getStamp()));
				     values.put("datemilli",String.valueOf(dInfo.getStamp().getTime()));
				}
				else
				{
					values.put("date", sdformatter.format(new Date()));
					values.put("datemilli",String.valueOf(new Date().getTime()));
				}
				values.put("typeextra","location");
				mContext.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
				Log.d("imcoming location chat saved",username.concat(" - ").concat(URLDecoder.decode(message.getBody(),"UTF-8")));
			}
		}
		catch (Exception exception)
		{
			Log.e("savechat", "Error while saving",exception);
		}

	}
	/**
	 * Stores a received vcard; the whole marker-stripped body is kept in the "vcard" column and a
	 * display form goes in "msg".
	 */
	public synchronized void saveincomingvcardmessage(Message message)
	{
		try
		{
			if (!TextUtils.isEmpty(message.getBody())) 
			{
				//save
				String rawmessage=URLDecoder.decode(message.getBody(),"UTF-8").replace("*chat_vcard*", "");
				String username=StringUtils.parseBareAddress(message.getFrom()).replace("@taname", "");
				ContentValues values=new ContentValues();
				values.put("address", username);
				values.put("addresswithres", message.getFrom());
				values.put("vcard",rawmessage);
				values.put("msg",AggregatorTableValues.createdisplayvcardmsg(rawmessage));
				values.put("deliverystatus","delivered");
				values.put("direction","incoming");
				values.put("read","pending");
				values.put("packetid",message.getPacketID());
				values.put("subject",message.getSubject());
				values.put("threadid",message.getThread());
				values.put("type","chat");
				values.put("mediatype","vcard");
				SimpleDateFormat sdformatter=new SimpleDateFormat("yy/MM/dd HH:mm");
				PacketExtension pTime=message.getExtension("delay","urn:xmpp:delay");
				if (pTime instanceof DelayInformation)
				{
				     DelayInformation dInfo=(DelayInformation) pTime;
				     values.put("date", sdformatter.format(dInfo.getStamp()));
				     values.put("datemilli",String.valueOf(dInfo.getStamp().getTime()));
				}
				else
				{
					values.put("date", sdformatter.format(new Date()));
					values.put("datemilli",String.valueOf(new Date().getTime()));
				}
				values.put("typeextra","vcard");
				mContext.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
				Log.d("imcoming chat vcard saved",username.concat(" - ").concat(URLDecoder.decode(message.getBody(),"UTF-8")));
			}
		}
		catch (Exception exception)
		{
			Log.e("savechat", "Error while saving",exception);
		}

	}
	/**
	 * Inserts an outgoing text row marked pending and read and returns its row id, or null when
	 * any step throws; the chattype argument is not read.
	 */
	public synchronized String saveoutgoingchatmessage(String jidwithres,String body, String packetid,String chattype)
	{
		String rowid=null;
		try 
		{
			// Stored with the "*chat_normal*" marker in front of the body, unlike incoming rows,
			// whose "msg" holds the helper-built display text.
			String rawmessage="*chat_normal*".concat(body);
			
			ContentValues values=new ContentValues();
			String username=StringUtils.parseBareAddress(jidwithres).replace("@taname", "");
			values.put("address", username);
			values.put("addresswithres", jidwithres);
			values.put("msg",rawmessage);
			values.put("deliverystatus","pending");
			values.put("direction","outgoing");
			values.put("read","read");
			values.put("packetid",packetid);
			values.put("subject","");
			values.put("threadid","");
			values.put("type","chat");
			SimpleDateFormat sdformatter=new SimpleDateFormat("yy/MM/dd HH:mm");
			values.put("date", sdformatter.format(new Date()));
			values.put("datemilli",String.valueOf(new Date().getTime()));
			// Outgoing rows count as read the moment they are written, so "readdate" equals the
			// send time.
			values.put("readdate",String.valueOf(new Date().getTime()));
			values.put("typeextra","normal");
			values.put("mediatype","normal");
			//add to db
			Uri uri=mContext.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
			// The provider's returned URI ends in the new row id; the caller passes this id back
			// to updatechatmessagesent or updatemediamessageupload, which match it against "_id".
			rowid=uri.getLastPathSegment();
		} 
		catch (Exception e) 
		{
		}
		// Null tells the caller the row was not stored, e.g. when the insert returned no URI and
		// the resulting exception was swallowed.
		return rowid;
	}
	
	public synchronized String saveoutgoingvcardmessage(String jidwithres,String body, String packetid,String chattype)
	{
		String rowid=null;
		try 
		{
			// The "msg" column keeps the marked form, while "vcard" stores the unmarked body.
			String rawmessage="*chat_vcard*".concat(body);
			
			ContentValues values=new ContentValues();
			String username=StringUtils.parseBareAddress(jidwithres).replace("@taname", "");
			values.put("address", username);
			values.put("addresswithres", jidwithres);
			values.put("msg",rawmessage);
			values.put("vcard",body);
			values.put("deliverystatus","pending");
			values.put("direction","outgoing");
			values.put("read","read");
			values.put("packetid",packetid);
			values.put("subject","");
			values.put("threadid","");
			values.put("type","chat");
			values.put("mediatype","vcard");
			SimpleDateFormat sdformatter=new SimpleDateFormat("yy/MM/dd HH:mm");
			values.put("date", sdformatter.format(new Date()));
			values.put("datemilli",String.valueOf(new Date().getTime()));
			values.put("readdate",String.valueOf(new Date().getTime()));
			values.put("typeextra","vcard");
			//add to db
			Uri uri=mContext.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
			rowid=uri.getLastPathSegment();
		} 
		catch (Exception e) 
		{
		}
		return rowid;
	}
	
	public synchronized String saveoutgoinglocationmessage(String jidwithres,String body, String packetid,String chattype,String lat,String lon)
	{
		String rowid=null;
		try 
		{
			// Builds the same marker-and-separator layout that saveincominglocationmessage splits,
			// with lat and lon also stored in their own columns.
			String rawmessage="*chat_location*".concat(body).concat("v12tana12v").concat(lat).concat("v12tana12v").concat(lon);
			
			ContentValues values=new ContentValues();
			String username=StringUtils.parseBareAddress(jidwithres).replace("@taname", "");
			values.put("address", username);
			values.put("addresswithres", jidwithres);
			values.put("msg",rawmessage);
			values.put("lat",lat);
			values.put("lon",lon);
			values.put("deliverystatus","pending");
			values.put("direction","outgoing");
			values.put("read","read");
			values.put("packetid",packetid);
			values.put("subject","");
			values.put("threadid","");
			values.put("type","chat");
			values.put("mediatype","location");
			SimpleDateFormat sdformatter=new SimpleDateFormat("yy/MM/dd HH:mm");
			values.put("date", sdformatter.format(new Date()));
			values.put("datemilli",String.valueOf(new Date().getTime()));
			values.put("readdate",String.valueOf(new Date().getTime()));
			values.put("typeextra","location");
			//add to db
			Uri uri=mContext.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
			rowid=uri.getLastPathSegment();
		} 
		catch (Exception e) 
		{
		}
		return rowid;
	}
	
	/**
	 * Inserts an outgoing media row; the media type is taken from the local file's extension.
	 */
	public synchronized String saveoutgoingmediamessage(String jidwithres,String body, String packetid,String chattype,String medialocalurls)
	{
		String rowid=null;
		try 
		{
		//get file ext
		String realpath=FileUtils.getPath(mContext,Uri.parse(medialocalurls));
		// The content or file URI is resolved to a file-system path first, so the extension comes
		// from the real file name rather than from the URI text.
		File file=new File(realpath);
		String fnme=file.getName();
		// Example: "photo.jpg" gives "jpg" (lastIndexOf returns 5, the substring starts at 6).
		String fileext=fnme.substring(fnme.lastIndexOf(".")+1);
		
			String rawmessage="*chat_media*".concat(body);
			
			ContentValues values=new ContentValues();
			String username=StringUtils.parseBareAddress(jidwithres).replace("@taname", "");
			values.put("address", username);
			values.put("addresswithres", jidwithres);
			values.put("msg",rawmessage);
			values.put("deliverystatus","pending");
			values.put("direction","outgoing");
			values.put("read","read");
			values.put("packetid",packetid);
			values.put("subject","");
			values.put("threadid","");
			values.put("type","chat");
			// The original URI string is stored, not the resolved path.
			values.put("medialocalurl",medialocalurls);
			SimpleDateFormat sdformatter=new SimpleDateFormat("yy/MM/dd HH:mm");
			values.put("date", sdformatter.format(new Date()));
			values.put("datemilli",String.valueOf(new Date().getTime()));
			values.put("readdate",String.valueOf(new Date().getTime()));
			values.put("typeextra","media");
			values.put("mediatype",fileext);
			//add to db
			Uri uri=mContext.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
			rowid=uri.getLastPathSegment();
		} 
		catch (Exception e) 
		{
			// Unlike the other outgoing methods, failures here print a stack trace; the result is
			// still null.
			e.printStackTrace();
		}
		return rowid;
	}
	
	/**
	 * Marks the row with the given id as delivered; an id matching no row changes nothing.
	 */
	public synchronized void updatechatmessagesent(String rowid)
	{
		try 
		{
			ContentValues updatevalues=new ContentValues();
			updatevalues.put("deliverystatus", "delivered");
			mContext.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, updatevalues, "_id=?", new String[]{rowid});
		} 
		catch (Exception e) 
		{
		}
	}
	/**
	 * Called once a received file is stored locally: the row becomes delivered and gets the local
	 * URI and that file's extension as its media type.
	 */
	public synchronized void updatemediamessagedownload(String rowid,String uploadfileurl)
	{
		try 
		{
			ContentValues updatevalues=new ContentValues();
			updatevalues.put("deliverystatus", "delivered");
			updatevalues.put("medialocalurl",uploadfileurl);
			String realpath=FileUtils.getPath(mContext,Uri.parse(uploadfileurl));
			File file=new File(realpath);
			String fnme=file.getName();
			// If the path cannot be resolved, the resulting exception is swallowed and none of
			// these columns are updated.
			String fileext=fnme.substring(fnme.lastIndexOf(".")+1);
			updatevalues.put("mediatype",fileext);
			mContext.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, updatevalues, "_id=?", new String[]{rowid});
		} 
		catch (Exception e) 
		{
			
		}
	}
	/**
	 * Called after an outgoing file is uploaded: the row becomes delivered and records the remote
	 * URL, with the real file name kept in "accountname".
	 */
	public synchronized void updatemediamessageupload(String rowid,String remotefileurl,String realfilename)
	{
		try 
		{
			ContentValues updatevalues=new ContentValues();
			updatevalues.put("deliverystatus", "delivered");
			updatevalues.put("mediaremoteurl",remotefileurl);
			updatevalues.put("accountname",realfilename);
			mContext.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, updatevalues, "_id=?", new String[]{rowid});
		} 
		catch (Exception e) 
		{
			
		}
	}
	
}
