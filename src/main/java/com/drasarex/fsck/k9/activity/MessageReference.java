/*
 * Names a stored message by three strings and, as a Serializable, travels in intent extras.
 * restoreToLocalMessage() resolves it again each time: it finds the account by uuid, opens the
 * named local folder read-only, fetches the uid and closes the folder. Nothing is cached, so the
 * result reflects the store at that moment.
 */
package com.drasarex.fsck.k9.activity;

import android.content.Context;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;

import java.io.Serializable;

/**
 * Names one stored message by account uuid, folder name and uid, small enough to travel in an
 * intent.
 */
public class MessageReference implements Serializable {

    private final String accountUuid;
    private final String folderName;
    private final String uid;

    public MessageReference(String accountUuid, String folderName, String uid) {
        this.accountUuid = accountUuid;
        this.folderName = folderName;
        this.uid = uid;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Reads the referenced message from the local store; null if the account or message is gone.
     */
    public MailMessage restoreToLocalMessage(Context context) {
        // The account is looked up fresh, so a reference to a deleted account gives null instead
        // of throwing.
        Account2 account = AccountManager2.getInstance(context).getAccount(accountUuid);
        if (account == null) {
            return null;
        }
        Folder folder = account.getLocalStore().getFolder(folderName);
        // The folder is opened read-only just for one fetch and closed before the message is
        // returned.
        folder.open(Folder.OPEN_MODE_RO);
        MailMessage message = folder.getMessage(uid);
        folder.close();
        return message;
    }
}
