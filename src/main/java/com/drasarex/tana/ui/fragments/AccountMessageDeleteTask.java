/*
 * Runs after the user confirms deleting an account message from the aggregated list, on a thread
 * started by ConfirmAccountMessageDeleteCallback. It first removes the aggregator details row by
 * its _id. It then reads the account number, folder name and uid from the message uri's path
 * segments, finds the matching account, and loads the message from that account's local folder.
 * Finally it passes the message to the aggregator's messaging controller for deletion. The two
 * steps sit in separate try blocks, so an exception while removing the row still lets the mail
 * deletion run.
 */
package com.drasarex.tana.ui.fragments;

import android.app.Activity;
import android.net.Uri;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.util.ArrayList;
import java.util.List;

class AccountMessageDeleteTask implements Runnable {
	private final String rowId;
	final ConfirmAccountMessageDeleteCallback callback;
	private final String uri;

	AccountMessageDeleteTask(ConfirmAccountMessageDeleteCallback callback, String id, String uri) {
		this.callback = callback;
		this.rowId = id;
		this.uri = uri;
	}

	@Override
	public void run() {
		try {
			final Activity activity = callback.aggregator.getActivity();
			activity.getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, "_id = ?", new String[] {rowId});
		}
		catch(final Exception e) {}

		try {
			// For a path of /3/INBOX/42 the segments are 3, INBOX and 42. With fewer than three
			// segments, a get call throws and the outer catch prints the trace.
			List<String> paths = Uri.parse(uri).getPathSegments();

			String accountNumber = paths.get(0);
			Account2 account = null;
			Activity activity = this.callback.aggregator.getActivity();

			AccountManager2 accountManager = AccountManager2.getInstance(activity);
			for(Account2 ac : accountManager.getAccounts()) {
				// The match is a string comparison against the decimal form of the account number,
				// so a segment of "03" does not match account 3.
				if(String.valueOf(ac.getAccountNumber()).equals(accountNumber)) {
					account = ac;
					break;
				}
			}

			account.getRemoteStore();

			String folderName = paths.get(1);
			String uid = paths.get(2);

			// local
			Folder localFolder = account.getLocalStore().getFolder(folderName);

			localFolder.open(1);

			MailMessage message = localFolder.getMessage(uid);

			localFolder.close();
			if(message != null) {
				List<MailMessage> messagesToDelete = new ArrayList<MailMessage>();
				messagesToDelete.add(message);

				callback.aggregator.messagingController.deleteMessages(messagesToDelete, null);
			}
		}
		catch(Exception e) { e.printStackTrace();}
	}
}
