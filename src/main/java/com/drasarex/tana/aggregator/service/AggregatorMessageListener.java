/*
 * Mirrors email messages into the aggregator content provider as rows of type "email", driven by
 * mail sync callbacks. Each per-message callback casts the reference to MailMessage and has the
 * service's mailController fill a ParsedMessageInfo from it and its local folder. It then derives
 * a direction, a read state and a peer address from whether the folder is the account's sent,
 * outbox or inbox folder, and looks the row up by UID, media URI, account, folder and address.
 * messageSynced inserts or updates, messagesSynced only inserts, messageUpdated only updates,
 * messageRemoved deletes, and messageUidChanged rewrites the stored UID; new inbox rows raise a
 * NEWEMAILRECEIVED broadcast.
 */
package com.drasarex.tana.aggregator.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.MessageStatusEvent;
import com.drasarex.fsck.k9.activity.MessageEventListener;
import com.drasarex.fsck.k9.activity.FolderInfoHolder;
import com.drasarex.fsck.k9.activity.ParsedMessageInfo;
import com.drasarex.fsck.k9.activity.MessageReference;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.util.List;

/**
 * Holds only the owning service, which it uses for the content resolver, mailController and
 * sendBroadcast; every record it keeps lives in the provider's aggregator rows.
 */
class AggregatorMessageListener extends MessageEventListener {

	final AggregatorManagementService service;

	AggregatorMessageListener(AggregatorManagementService service)
	{
		this.service = service;
	}

	@Override
	public void accountUpdated(Account2 account) {
		super.accountUpdated(account);
	}
	/**
	 * Empty: a status update changes no rows.
	 */
	@Override
	public void statusUpdated(){
		
	}

	/**
	 * Empty: header sync progress changes no aggregator rows; only the full sync end below does.
	 */
	@Override
	public void folderHeadersSyncStarted(Account2 account, String folderName) {
	}

	@Override
	public void folderHeadersSyncFinished(Account2 account, String folderName) {
	}

	@Override
	public  void folderSyncStarted(Account2 account, String folderName)
	{
		super.folderSyncStarted(account, folderName);
	}

	/**
	 * A folder whose sync reports no unread messages loses its pending (unread) aggregator rows
	 * for this account; any failure in the delete is swallowed.
	 */
	@Override
	public  void folderSyncFinished(Account2 account, String folderName, int unreadMessageCount, int flaggedMessageCount)
	{

		super.folderSyncFinished(account, folderName, unreadMessageCount, flaggedMessageCount);
		try
		{

			// Cleanup runs only when the reported unread count is zero or below; any positive
			// count leaves every row untouched.
			if(unreadMessageCount<=0)
			{
				// Matches by folder, not by message, so every pending email row of this account's
				// folder goes in one call; "pending" is the read value the sync callbacks store
				// for unread incoming mail.
				service.getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, "type = ? and account = ? and foldername = ? and read = ? ", new String[] { "email", account.getEmail(), folderName, "pending" });
			}
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public  void folderSyncFailed(Account2 account, String folderName, String message)
	{
		super.folderSyncFailed(account, folderName, message);

	}

	@Override
	public void messageLoaded(Account2 account, String folderName, String message) {
	}

	@Override
	public void messageSynced(Account2 account, String folderName, MessageReference message) {
		// Declared outside the try so the separate close block at the end can reach it.
		Cursor c = null;

		if(message!=null)
		{
			try
			{
				ParsedMessageInfo parsedMessageInfo = new ParsedMessageInfo();
				Folder localFolder = account.getLocalStore().getFolder(folderName);
				// populate fills parsedMessageInfo in place and every value read below comes from
				// it, so it must run first; the cast requires the reference to be a MailMessage.
				service.mailController.populate(parsedMessageInfo, (MailMessage)message, new FolderInfoHolder(service, localFolder, account),account);

				String recepientsfolderName = parsedMessageInfo.folder.name;
				String sender = parsedMessageInfo.sender.toString();
				String subject = parsedMessageInfo.message.getPreview();
				String generatedmessageUId = parsedMessageInfo.message.getUid();
				String senderTo = parsedMessageInfo.senderAddress;
				String[] senderToArray = parsedMessageInfo.recipients;
				// datemilli holds the sent time as epoch milliseconds in decimal text, while date
				// holds Date.toString of the same instant.
				String date = String.valueOf(parsedMessageInfo.message.getSentDate().getTime());
				String datetime = parsedMessageInfo.message.getSentDate().toString();
				Boolean flag = parsedMessageInfo.read;

				String contactname;
				String address = null;
				String localflag = null;
				if(!TextUtils.isEmpty(recepientsfolderName))
				{

					// Folder names compare ignoring case. Sent and outbox rows take the peer from
					// the sender text with every "To:" removed, so "To:Ann" becomes "Ann"; inbox
					// rows use senderAddress. localflag records the branch taken: "1" sent, "3"
					// outbox, "2" inbox.
					if(recepientsfolderName.equalsIgnoreCase(account.getSentFolderName()))
					{
						contactname = sender;
						address = contactname.replace("To:","");
						localflag= "1";
					}
					else if(recepientsfolderName.equalsIgnoreCase(account.getOutboxFolderName()))
					{
						contactname = sender;
						if(!TextUtils.isEmpty(contactname)) {
							address = contactname.replace("To:", "");
						}
						localflag = "3";
					}
					else if(recepientsfolderName.equalsIgnoreCase(account.getInboxFolderName()))
					{
						localflag = "2";
						address = senderTo;
					}

				}

				// A null or empty address is stored and matched as the empty string, so the lookup
				// below and the row it finds agree.
				if(TextUtils.isEmpty(address))
				{
					address="";
				}

				String accountEmail =  account.getEmail();
				String accountName = account.getName();
				String mailSubject = parsedMessageInfo.message.getSubject();
				String mediaRemoteUrl = parsedMessageInfo.uri;
				// These six columns together identify a row, so the same message UID in another
				// folder or with another address is a different row.
				String condition = "type = ? and thirdpartyid = ? and mediaremoteurl = ? and "
						+"account = ? and foldername = ? and address = ? ";
				String [] selectionParam = new String[]{"email",generatedmessageUId,mediaRemoteUrl,accountEmail,recepientsfolderName, address };
				c = service.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null, condition, selectionParam, null);
				// Only the first matching row is rewritten, addressed by its _id.
				if(c.moveToFirst())
				{
					// if already exists, update info

					String id = c.getString(c.getColumnIndex("_id"));
					ContentValues values = new ContentValues();
					// Sent and outbox rows are outgoing; everything else is incoming.
					if(localflag.equalsIgnoreCase("1") || localflag.equalsIgnoreCase("3"))
						values.put("direction","outgoing");
					else
						values.put("direction","incoming");
					// A read message is "read"; an unread one is still "read" when outgoing and
					// "pending" only when incoming, so an unread inbox message ends up incoming
					// and pending.
					if(flag)
						values.put("read","read");
					else
					{
						if(localflag.equalsIgnoreCase("1") || localflag.equalsIgnoreCase("3"))
							values.put("read","read");
						else
							values.put("read","pending");
					}
					values.put("type", "email");
					values.put("thirdpartyid", generatedmessageUId);
					values.put("date", datetime);
					values.put("datemilli", date);
					values.put("msg", subject);
					values.put("address",address);
					values.put("account", accountEmail);
					values.put("accountname", accountName);
					values.put("foldername", recepientsfolderName);
					// contactname is written only when the sender text is non-empty; update
					// changes only the columns present, so an existing name is kept instead of
					// blanked.
					if(!TextUtils.isEmpty(sender)){
						values.put("contactname", sender);
					}
					values.put("subject",mailSubject);
					values.put("mediaremoteurl", mediaRemoteUrl);

					service.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, values, "_id = ?", new String []{id});

				}
				else
				{
					// if not, add info
					ContentValues values = new ContentValues();
					// Same column rules as the update branch above; the two blocks build identical
					// rows and must change together.
					if(localflag.equalsIgnoreCase("1") || localflag.equalsIgnoreCase("3"))
						values.put("direction","outgoing");
					else
						values.put("direction","incoming");
					if(flag)
						values.put("read","read");
					else
					{
						if(localflag.equalsIgnoreCase("1") || localflag.equalsIgnoreCase("3"))
							values.put("read","read");
						else
							values.put("read","pending");
					}
					values.put("type", "email");
					values.put("thirdpartyid", generatedmessageUId);
					values.put("date", datetime);
					values.put("datemilli", date);
					values.put("msg", subject);
					values.put("address", address);
					values.put("account", accountEmail);
					values.put("accountname", accountName);
					values.put("foldername", recepientsfolderName);
					if(!TextUtils.isEmpty(sender)){
						values.put("contactname", sender);
					}
					values.put("subject",mailSubject);
					values.put("mediaremoteurl", mediaRemoteUrl);

					service.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);

					// Only a newly inserted inbox row is broadcast, carrying the account email and
					// peer address; updates and outgoing mail never broadcast.
					if(localflag.equalsIgnoreCase("2"))
					{
						Intent intent = new Intent("NEWEMAILRECEIVED");
						intent.putExtra("account",accountEmail);
						intent.putExtra("address", address);
						service.sendBroadcast(intent);
					}
				}
			}
			catch(Exception e)
			{
				// Any failure in parsing, lookup or writing is printed and ends handling of this
				// message; nothing is rethrown to the caller.
				e.printStackTrace();
			}
			// Closed in its own try so the cursor is released even when processing threw; an
			// exception here, including from a cursor that was never assigned, is ignored.
			try
			{
				c.close();
			}
			catch(Exception ex)
			{
			}
		}

	}

	/**
	 * Deletes the aggregator row of a removed message. The address is derived as in messageSynced,
	 * but the lookup does not use it: it keys on UID, media URI, account and the callback's folder
	 * name arg1.
	 */
	@Override
	public void messageRemoved(Account2 account, String arg1, MessageReference message) {
		Cursor c = null;

		if(message!=null)
		{
			try
			{

				ParsedMessageInfo parsedMessageInfo = new ParsedMessageInfo();
				Folder localFolder = account.getLocalStore().getFolder(arg1);
				service.mailController.populate(parsedMessageInfo, (MailMessage)message, new FolderInfoHolder(service, localFolder, account),account);

				String sender = parsedMessageInfo.sender.toString();
				String generatedmessageUId = parsedMessageInfo.message.getUid();
				String senderTo = parsedMessageInfo.senderAddress;
				String[] senderToArray = parsedMessageInfo.recipients;

				String contactname;
				String address = null;
				if(!TextUtils.isEmpty(arg1))
				{

					if(arg1.equalsIgnoreCase(account.getSentFolderName()))
					{
						contactname = sender;
						address = contactname.replace("To:","");
					}
					else if(arg1.equalsIgnoreCase(account.getOutboxFolderName()))
					{
						contactname = sender;
						if(!TextUtils.isEmpty(contactname)) {
							address = contactname.replace("To:", "");
						}
					}
					else if(arg1.equalsIgnoreCase(account.getInboxFolderName()))
					{
						address = senderTo;
					}

				}

				if(TextUtils.isEmpty(address))
				{
					address="";
				}

				String accountEmail =  account.getEmail();
				String mediaRemoteUrl = parsedMessageInfo.uri;
				String condition = "type = ? and thirdpartyid = ? and mediaremoteurl = ? and "
						+"account = ? and foldername = ? ";
				String [] selectionParam = new String[]{"email",generatedmessageUId,mediaRemoteUrl, accountEmail,arg1 };
				c = service.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null, condition, selectionParam, null);
				// Only the first match is deleted; any further rows with the same key remain.
				if(c.moveToFirst())
				{
					// if it exists, delete it

					String id = c.getString(c.getColumnIndex("_id"));
					service.getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, "_id = ?", new String []{id});

				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				c.close();
			}
			catch(Exception ex)
			{
			}
		}

	}

	@Override
	public  void onStatusEvent(MessageStatusEvent event)
	{
		super.onStatusEvent(event);
	}

	/**
	 * Batch form of messageSynced: each listed message is parsed and classified the same way, but
	 * only missing rows are inserted and existing rows are left unchanged.
	 */
	@Override
	public void messagesSynced(Account2 account, String arg1, List<MailMessage> messages) {
		Cursor c = null;
		if(messages!=null)
		{
			// Each message has its own try, so a failure on one is printed and the loop continues
			// with the next.
			for(int i=0;i<messages.size();i++)
			{
				MessageReference message = messages.get(i);
				try
				{

					ParsedMessageInfo parsedMessageInfo = new ParsedMessageInfo();
					Folder localFolder = account.getLocalStore().getFolder(arg1);
					service.mailController.populate(parsedMessageInfo, (MailMessage)message, new FolderInfoHolder(service, localFolder, account),account);

					String recepientsfolderName = parsedMessageInfo.folder.name;
					String sender = parsedMessageInfo.sender.toString();
					String subject = parsedMessageInfo.message.getPreview();
					String generatedmessageUId = parsedMessageInfo.message.getUid();
					String senderTo = parsedMessageInfo.senderAddress;
					String[] senderToArray = parsedMessageInfo.recipients;
					String date = String.valueOf(parsedMessageInfo.message.getSentDate().getTime());
					String datetime = parsedMessageInfo.message.getSentDate().toString();
					Boolean flag = parsedMessageInfo.read;

					String contactname;
					String address = null;
					String localflag = null;
					if(!TextUtils.isEmpty(recepientsfolderName))
					{

						if(recepientsfolderName.equalsIgnoreCase(account.getSentFolderName()))
						{
							contactname = sender;
							address = contactname.replace("To:","");
							localflag= "1";
						}
						else if(recepientsfolderName.equalsIgnoreCase(account.getOutboxFolderName()))
						{
							contactname = sender;
							if(!TextUtils.isEmpty(contactname)) {
								address = contactname.replace("To:", "");
							}
							localflag = "3";
						}
						else if(recepientsfolderName.equalsIgnoreCase(account.getInboxFolderName()))
						{
							localflag = "2";
							address = senderTo;
						}

					}

					if(TextUtils.isEmpty(address))
					{
						address="";
					}

					String accountEmail =  account.getEmail();
					String accountName = account.getName();
					String mailSubject = parsedMessageInfo.message.getSubject();
					String mediaRemoteUrl = parsedMessageInfo.uri;
					String condition = "type = ? and thirdpartyid = ? and mediaremoteurl = ? and "
							+"account = ? and foldername = ? and address = ? ";
					String [] selectionParam = new String[]{"email",generatedmessageUId,mediaRemoteUrl, accountEmail,recepientsfolderName, address };
					c = service.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null, condition, selectionParam, null);
					// Inserting only when the lookup finds nothing means resyncing the same list
					// adds no duplicate rows.
					if(!c.moveToFirst())
					{
						// if not, add info
						ContentValues values = new ContentValues();
						if(localflag.equalsIgnoreCase("1") || localflag.equalsIgnoreCase("3"))
							values.put("direction","outgoing");
						else
							values.put("direction","incoming");
						if(flag)
							values.put("read","read");
						else
						{
							if(localflag.equalsIgnoreCase("1") || localflag.equalsIgnoreCase("3"))
								values.put("read","read");
							else
								values.put("read","pending");
						}
						values.put("type", "email");
						values.put("thirdpartyid", generatedmessageUId);
						values.put("date", datetime);
						values.put("datemilli", date);
						values.put("msg", subject);
						values.put("address", address);
						values.put("account", accountEmail);
						values.put("accountname", accountName);
						values.put("foldername", recepientsfolderName);
						if(!TextUtils.isEmpty(sender)){
							values.put("contactname", sender);
						}
						values.put("subject",mailSubject);
						values.put("mediaremoteurl", mediaRemoteUrl);

						service.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);

						// One broadcast per newly inserted inbox message, so a batch holding three
						// new inbox mails sends three broadcasts.
						if(localflag.equalsIgnoreCase("2"))
						{
							Intent intent = new Intent("NEWEMAILRECEIVED");
							intent.putExtra("account",accountEmail);
							intent.putExtra("address", address);
							service.sendBroadcast(intent);
						}

					}

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					// Each iteration closes the cursor it opened before the next query reassigns
					// c.
					c.close();
				}
				catch(Exception ex)
				{
				}
			}
		}


	}

	/**
	 * Refreshes an existing row from the message's current state and never inserts. Classification
	 * and localflag use the callback's folder name arg1, while the lookup uses the parsed folder
	 * name.
	 */
	@Override
	public void messageUpdated(Account2 account, String arg1, MessageReference message) {
		Cursor c = null;

		if(message!=null)
		{
			try
			{
				ParsedMessageInfo parsedMessageInfo = new ParsedMessageInfo();
				Folder localFolder = account.getLocalStore().getFolder(arg1);
				service.mailController.populate(parsedMessageInfo, (MailMessage)message, new FolderInfoHolder(service, localFolder, account),account);

				String recepientsfolderName = parsedMessageInfo.folder.name;
				String sender = parsedMessageInfo.sender.toString();
				String subject = parsedMessageInfo.message.getPreview();
				String generatedmessageUId = parsedMessageInfo.message.getUid();
				String senderTo = parsedMessageInfo.senderAddress;
				String[] senderToArray = parsedMessageInfo.recipients;
				String date = String.valueOf(parsedMessageInfo.message.getSentDate().getTime());
				String datetime = parsedMessageInfo.message.getSentDate().toString();
				Boolean flag = parsedMessageInfo.read;

				String contactname;
				String address = null;
				String localflag = null;
				if(!TextUtils.isEmpty(arg1))
				{

					if(arg1.equalsIgnoreCase(account.getSentFolderName()))
					{
						contactname = sender;
						address = contactname.replace("To:","");
						localflag= "1";
					}
					else if(arg1.equalsIgnoreCase(account.getOutboxFolderName()))
					{
						contactname = sender;
						if(!TextUtils.isEmpty(contactname)) {
							address = contactname.replace("To:", "");
						}
						localflag = "3";
					}
					else if(arg1.equalsIgnoreCase(account.getInboxFolderName()))
					{
						localflag = "2";
						address = senderTo;
					}

				}

				if(TextUtils.isEmpty(address))
				{
					address="";
				}

				String accountEmail =  account.getEmail();
				String accountName = account.getName();
				String mailSubject = parsedMessageInfo.message.getSubject();
				String mediaRemoteUrl = parsedMessageInfo.uri;
				String condition = "type = ? and thirdpartyid = ? and mediaremoteurl = ? and "
						+"account = ? and foldername = ? and address = ? ";
				String [] selectionParam = new String[]{"email",generatedmessageUId, mediaRemoteUrl,accountEmail,recepientsfolderName, address };
				c = service.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null, condition, selectionParam, null);
				// When no row matches, nothing is written.
				if(c.moveToFirst())
				{
					// if already exists, update info

					String id = c.getString(c.getColumnIndex("_id"));
					ContentValues values = new ContentValues();
					if(localflag.equalsIgnoreCase("1") || localflag.equalsIgnoreCase("3"))
						values.put("direction","outgoing");
					else
						values.put("direction","incoming");
					// A message now read turns a pending incoming row into "read", which takes it
					// out of the pending rows that folderSyncFinished deletes.
					if(flag)
						values.put("read","read");
					else
					{
						if(localflag.equalsIgnoreCase("1") || localflag.equalsIgnoreCase("3"))
							values.put("read","read");
						else
							values.put("read","pending");
					}
					values.put("type", "email");
					values.put("thirdpartyid", generatedmessageUId);
					values.put("date", datetime);
					values.put("datemilli", date);
					values.put("msg", subject);
					values.put("address", address);
					values.put("account", accountEmail);
					values.put("accountname", accountName);
					values.put("foldername", recepientsfolderName);
					if(!TextUtils.isEmpty(sender)){
						values.put("contactname", sender);
					}
					values.put("subject",mailSubject);
					values.put("mediaremoteurl", mediaRemoteUrl);

					service.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, values, "_id = ?", new String []{id});

				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				c.close();
			}
			catch(Exception ex)
			{
			}
		}
	}
	@Override
	public  void folderStatusChanged(Account2 account, String arg1, int arg2)
	{
		super.folderStatusChanged(account, arg1, arg2);
	}

	/**
	 * Keeps a stored row reachable after the store gives a message a new UID: the first row with
	 * the old UID in this account and folder gets the new one. Address and media URI play no part
	 * in this lookup.
	 */
	@Override
	public  void messageUidChanged(Account2 account, String arg1, String generatedmessageUIdFrom, String generatedmessageUIdTo)
	{

		String accountEmail =  account.getEmail();
		Cursor c = null;

		c = service.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null, "type = ? and thirdpartyid = ? and account = ? and "+
				"foldername = ?  ", new String[]{"email",generatedmessageUIdFrom, accountEmail,arg1}, null);
		if(c.moveToFirst())
		{
			String id = c.getString(c.getColumnIndex("_id"));
			ContentValues cv = new ContentValues();
			cv.put("thirdpartyid", generatedmessageUIdTo);
			service.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, cv, "_id = ?", new String[]{id});
		}
		try
		{
			c.close();
		}
		catch(Exception ex)
		{
		}

	}
}
