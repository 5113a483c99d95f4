/*
 * Deletes every email message of one conversation on a background thread. It reads the
 * conversation's email rows from the aggregator details provider, newest first, and splits each
 * row's remote media URL into account, folder and message uid. Each message is loaded from that
 * account's local store, and all of them go to the messaging controller in one delete call. Any
 * exception ends the whole run without a report.
 */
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

class MessageListLoader implements Runnable
{
    private final String address;
    final DeleteConversationDialogAction owner;

    MessageListLoader(DeleteConversationDialogAction owner, final String address)
    {
        this.owner = owner;
        this.address = address;
    }

    public void run()
    {
        try
        {
            List<MailMessage> messages = new LinkedList<>();

            Cursor cursor = owner.owner.getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null,
                    "type = ? and address = ?", new String[]
                    {
                        "email", address
                    }, "date DESC");
            if (cursor.moveToFirst())
            {
                do
                {
                    // The URL path is read as account number, folder name, message uid. For
                    // example, path /3/INBOX/1234 gives account 3, folder INBOX and uid 1234.
                    String mediaUrl = cursor.getString(cursor.getColumnIndex("mediaremoteurl"));
                    Uri uri = Uri.parse(mediaUrl);
                    List<String> mediaPathSegments = uri.getPathSegments();
                    String accountUuid = mediaPathSegments.get(0);
                    Account2 myAccount = null;
                    // The account list is fetched again for each row, and only available accounts
                    // are searched.
                    Iterable<Account2> accounts = AccountManager2.getInstance(owner.owner.getActivity()).getAvailableAccounts();
                    for (Account2 account : accounts)
                    {
                       // The first path segment is compared as text with each account's number.
                       if (String.valueOf(account.getAccountNumber()).equals(accountUuid))
                        {

                            myAccount = account;
                            break;
                        }
                    }
                    // If no available account matches, the row is skipped and the remaining rows
                    // are still read.
                    if (myAccount == null)
                        continue;
                    // The account is prepared before its local store is used.
                    myAccount.prepare();
                    String folderName = mediaPathSegments.get(1);
                    String messageUid = mediaPathSegments.get(2);
                    Folder folder = myAccount.getLocalStore().getFolder(folderName);
                    // Each folder is opened and closed per message, so no folder stays open
                    // between rows.
                    folder.open(1);
                    MailMessage message = folder.getMessage(messageUid);
                    folder.close();
                    // Rows whose message is no longer in the local store are skipped.
                    if (message != null)
                    {
                        messages.add(message);
                    }
                }
                while (cursor.moveToNext());
            }

            try
            {
                cursor.close();
            }
            catch (Exception ex)
            {

            }

            if (messages != null)
            {
                // All collected messages are deleted in one call with no listener, even when the
                // list is empty.
                owner.owner.messagingController.deleteMessages(messages, null);
            }

        }
        catch (Exception ex)
        {

        }
    }
}
