/*
 * Base class for receiving MessagingController callbacks. Subclasses must handle the per-message
 * and header-sync callbacks. The account and folder status callbacks have defaults that all lead
 * to statusUpdated(), so overriding that one method refreshes on any status change. A
 * MessageStatusEvent goes through onStatusEvent() and accountUpdated() to reach it.
 */
package com.drasarex.fsck.k9.activity;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.MessageStatusEvent;
import com.drasarex.fsck.k9.mail.MailMessage;

import java.util.List;

/**
 * Receives what the MessagingController does to messages and folders. The status events all end
 * in statusUpdated(), where a listener refreshes what it shows.
 */
public abstract class MessageEventListener {

    public void accountUpdated(Account2 account) {
        statusUpdated();
    }

    public abstract void statusUpdated();

    public abstract void folderHeadersSyncStarted(Account2 account, String folderName);

    public abstract void folderHeadersSyncFinished(Account2 account, String folderName);

    public void folderSyncStarted(Account2 account, String folderName) {
        statusUpdated();
    }

    public void folderSyncFinished(Account2 account, String folderName, int unreadMessageCount, int flaggedMessageCount) {
        // The default passes on only the unread count and drops the flagged count.
        folderStatusChanged(account, folderName, unreadMessageCount);
    }

    public void folderSyncFailed(Account2 account, String folderName, String message) {
        statusUpdated();
    }

    public abstract void messageLoaded(Account2 account, String folderName, String uid);

    public abstract void messageSynced(Account2 account, String folderName, MessageReference message);

    public abstract void messageRemoved(Account2 account, String folderName, MessageReference message);

    public abstract void messagesSynced(Account2 account, String folderName, List<MailMessage> messages);

    public abstract void messageUpdated(Account2 account, String folderName, MessageReference message);

    public void onStatusEvent(MessageStatusEvent event) {
        accountUpdated(event.account);
    }

    public void folderStatusChanged(Account2 account, String folderName, int unreadMessageCount) {
        statusUpdated();
    }

    public abstract void messageUidChanged(Account2 account, String folderName, String oldUid, String newUid);
}
