/*
 * Fills a ParsedMessageInfo from a MailMessage so a list row can show the read state, recipients,
 * a sender line and a uri made from account number, folder and uid. The instance keeps no state
 * between calls.
 */
package com.drasarex.fsck.k9.core;

import android.content.Context;
import android.text.TextUtils;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.activity.FolderInfoHolder;
import com.drasarex.fsck.k9.activity.ParsedMessageInfo;
import com.drasarex.fsck.k9.mail.MailMessage;

import javax.mail.internet.InternetAddress;

/**
 * Turns a stored message into the fields a message row shows.
 */
public class MailManager {

    private static MailManager instance;

    /**
     * The context is not used, and one instance serves every caller.
     */
    public static synchronized MailManager getInstance(Context context) {
        if (instance == null) {
            instance = new MailManager();
        }
        return instance;
    }

    /**
     * A message the account sent itself shows "To:" and its recipients as sender, and its first
     * recipient as senderAddress; any other message shows who sent it. The uri is
     * email://messages/account number/folder name/uid.
     */
    public void populate(ParsedMessageInfo target, MailMessage message, FolderInfoHolder folder, Account2 account) {
        InternetAddress[] from = message.getFromAddresses();
        InternetAddress[] to = message.getRecipients();

        // Holds the bare addresses only. An empty or unparsable To list gives an empty array.
        String[] recipients = new String[to.length];
        for (int i = 0; i < to.length; i++) {
            recipients[i] = to[i].getAddress();
        }

        target.message = message;
        target.folder = folder;
        target.read = message.isSeen();
        target.recipients = recipients;

        if (from.length > 0 && !from[0].getAddress().equalsIgnoreCase(account.getEmail())) {
            target.sender = TextUtils.isEmpty(from[0].getPersonal()) ? from[0].getAddress() : from[0].getPersonal();
            target.senderAddress = from[0].getAddress();
        } else {
            target.sender = "To:" + TextUtils.join(",", recipients);
            // With no recipients the sender line is just "To:" and senderAddress is null.
            target.senderAddress = recipients.length > 0 ? recipients[0] : null;
        }

        target.uri = "email://messages/" + account.getAccountNumber() + "/" + message.getFolder().getName() + "/"
                + message.getUid();
    }
}
