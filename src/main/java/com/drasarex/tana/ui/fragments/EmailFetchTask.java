package com.drasarex.tana.ui.fragments;

import android.database.Cursor;
import android.net.Uri;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * Loads every email listed in the aggregator through its local mail store, then has the messaging
 * controller delete them ("Delete ALL Emails").
 */
class EmailFetchTask implements Runnable {
	final ClearHistoryCallback owner;
	
	EmailFetchTask(ClearHistoryCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			List<MailMessage> emails=new LinkedList<MailMessage>();

			Cursor cursor=owner.aggregator.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
					null, "type = ? ",new String[]{"email"}, "date DESC");
			 
			  if (cursor.moveToFirst())
			  {
				  do
				  {
					  // remote url path: account number / folder name / message uid
					  List<String> segments=Uri.parse(cursor.getString(cursor.getColumnIndex("mediaremoteurl"))).getPathSegments();
					  String accountNumber=segments.get(0);
					 
					  Account2 emailAccount=null;
					  
					  // Accounts are matched by comparing the account number as text with the
					  // first path segment.
					  for(Account2 account : AccountManager2.getInstance(owner.aggregator.getActivity()).getAccounts())
					  {
						   if (String.valueOf(account.getAccountNumber()).equals(accountNumber))
						   {
							   emailAccount=account;
							   break;
						   }
					  }
					  
					  // If no account matches, the row is skipped and the remaining rows are still read.
					  if (emailAccount == null)
						  continue;
					  emailAccount.loadSettings();

					  String folderName = segments.get(1);
					  String messageUid = segments.get(2);

					  Folder localFolder = emailAccount.getLocalStore().getFolder(folderName);
					  // The folder is closed right after one message is read, so it is opened once
					  // per row.
					  localFolder.open(1);
					  
					  MailMessage message=localFolder.getMessage(messageUid);
					  
					  localFolder.close();
						
					  if (message!=null)
						  emails.add(message);
					  
				  } while(cursor.moveToNext());
			  }
			  
			  try
			  {
				  cursor.close();
			  }
			  catch(Exception e){}
			  
			  // emails is never null here, so deleteMessages always runs, even with an empty list.
			  if (emails!=null)
				  owner.aggregator.messagingController.deleteMessages(emails, null);

		}
		catch(Exception e){}
	}
};
