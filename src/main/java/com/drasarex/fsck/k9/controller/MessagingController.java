/*
 * Moves mail between an account's server folders and its local folders and reports each step to
 * MessageEventListener objects. Server reads go through a JavaMail Store and sending goes through
 * a Transport, and each connection is opened, used and closed within one method call.
 * synchronizeFolder does the shared work. synchronizeAccount and searchMessages both call it, then
 * read counts or messages back from the local Folder, which must be opened before use and closed
 * after. The registered listener set is the shared state: synchronizeAccount, deleteMessages and
 * sendMessage notify all of it, while searchMessages reports only to the listener it is given.
 */
package com.drasarex.fsck.k9.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.MessageStatusEvent;
import com.drasarex.fsck.k9.activity.MessageEventListener;
import com.drasarex.fsck.k9.mail.Flag;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.fsck.k9.search.LocalSearch;
import com.drasarex.tana.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Moves mail between the servers and the local store: reads over IMAP, sends over SMTP (both
 * through JavaMail) and tells its listeners what changed. Every method blocks; call it off the main
 * thread. Synchronisations run one at a time, so a message is new to only one of them.
 */
public class MessagingController {

    private static final String TAG = "MessagingController";
    /**
     * Serves as the notification channel id on API 26 and later, and as the tag under which each
     * account's notification is posted and cancelled.
     */
    private static final String CHANNEL_ID = "email_new_mail";

    /**
     * The one shared controller, which getInstance replaces when it is called with a different
     * application context.
     */
    private static MessagingController instance;

    /**
     * Always the application context, so the singleton holds no activity.
     */
    private final Context context;
    /**
     * Copy-on-write, so a listener may be added or removed while a loop is notifying and each loop
     * works on a snapshot. Because it is a set, registering the same listener twice keeps one
     * entry.
     */
    private final Set<MessageEventListener> listeners = new CopyOnWriteArraySet<MessageEventListener>();

    private MessagingController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads never build two controllers at once. The application contexts
     * are compared by identity, so a new controller is made only when that context object changes.
     */
    public static synchronized MessagingController getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MessagingController(context);
        }
        return instance;
    }

    public void addListener(MessageEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Brings the inbox of each searched account up to date from its server, then hands every
     * message of the inbox and the sent folder to the listener.
     */
    public synchronized void searchMessages(LocalSearch search, MessageEventListener listener) {
        AccountManager2 accountManager = AccountManager2.getInstance(context);
        List<Account2> accounts = new ArrayList<Account2>();
        // An empty uuid list means every account. Otherwise unknown uuids are skipped without
        // error, so a search that names only missing accounts reports nothing.
        if (search.searchAllAccounts()) {
            accounts.addAll(accountManager.getAccounts());
        } else {
            for (String uuid : search.getAccountUuids()) {
                Account2 account = accountManager.getAccount(uuid);
                if (account != null) {
                    accounts.add(account);
                }
            }
        }

        for (Account2 account : accounts) {
            try {
                // Only the inbox is brought up from the server, and only the given listener sees
                // the header events, not the registered ones.
                synchronizeFolder(account, account.getInboxFolderName(), Collections.singleton(listener));
            } catch (MessagingException e) {
                Log.w(TAG, "Synchronising " + account.getEmail() + " failed", e);
            }
            // The sent folder comes only from the local store. Messages arrive newest first, and
            // each folder is closed before the listener is called.
            for (String folderName : new String[] {account.getInboxFolderName(), account.getSentFolderName()}) {
                Folder folder = account.getLocalStore().getFolder(folderName);
                folder.open(Folder.OPEN_MODE_RO);
                List<MailMessage> messages = folder.getMessages();
                folder.close();
                for (MailMessage message : messages) {
                    listener.messageSynced(account, folderName, message);
                }
            }
        }
    }

    /**
     * Fetches new inbox mail of the account, tells the listeners and shows a notification for new
     * unread mail.
     */
    public synchronized void synchronizeAccount(Account2 account) {
        String folderName = account.getInboxFolderName();
        // Listeners hear of the start before any server call. A MessagingException anywhere below
        // leads to folderSyncFailed instead of the finish events.
        for (MessageEventListener l : listeners) {
            l.folderSyncStarted(account, folderName);
        }
        try {
            List<MailMessage> newMessages = synchronizeFolder(account, folderName, listeners);

            // The counts are read after the sync has stored its changes, so they include the new
            // messages and changed flags. They cover the whole local folder, not just the synced
            // window.
            Folder folder = account.getLocalStore().getFolder(folderName);
            folder.open(Folder.OPEN_MODE_RO);
            int unread = folder.getUnreadMessageCount();
            int flagged = folder.getFlaggedMessageCount();
            folder.close();

            // Each listener gets the new messages, then the finish with counts, then a status
            // event, before the next listener is called.
            for (MessageEventListener l : listeners) {
                l.messagesSynced(account, folderName, newMessages);
                l.folderSyncFinished(account, folderName, unread, flagged);
                l.onStatusEvent(new MessageStatusEvent(account));
            }
            // The notification comes last and only on success.
            notifyNewMail(account, newMessages);
        } catch (MessagingException e) {
            Log.w(TAG, "Synchronising " + account.getEmail() + " failed", e);
            for (MessageEventListener l : listeners) {
                l.folderSyncFailed(account, folderName, e.getMessage());
            }
        }
    }

    /**
     * Deletes the messages on their server (those that came from it) and from the local store.
     */
    public void deleteMessages(List<MailMessage> messages, MessageEventListener listener) {
        // Groups messages by "accountUuid/folderName", and the LinkedHashMap keeps the groups in
        // order of first appearance. An empty list makes no groups and does nothing.
        Map<String, List<MailMessage>> byFolder = new LinkedHashMap<String, List<MailMessage>>();
        for (MailMessage message : messages) {
            String key = message.getAccountUuid() + "/" + message.getFolderName();
            if (!byFolder.containsKey(key)) {
                byFolder.put(key, new ArrayList<MailMessage>());
            }
            byFolder.get(key).add(message);
        }

        for (List<MailMessage> folderMessages : byFolder.values()) {
            // All messages in a group share account and folder name, so the first message's Folder
            // stands for the whole group.
            Folder folder = folderMessages.get(0).getFolder();
            Account2 account = folder.getAccount();
            // The server deletion runs first. If it fails, the group is skipped: its local rows
            // stay and no listener hears of it.
            try {
                deleteRemoteMessages(account, folder.getName(), folderMessages);
            } catch (MessagingException e) {
                Log.w(TAG, "Deleting on the server of " + account.getEmail() + " failed", e);
                continue;
            }
            folder.open(Folder.OPEN_MODE_RW);
            for (MailMessage message : folderMessages) {
                folder.deleteMessage(message.getUid());
            }
            folder.close();
            for (MailMessage message : folderMessages) {
                for (MessageEventListener l : listeners) {
                    l.messageRemoved(account, folder.getName(), message);
                }
                // The extra listener is told only when it is not already registered, so it never
                // hears of a removal twice. A null listener means there is no extra one.
                if (listener != null && !listeners.contains(listener)) {
                    listener.messageRemoved(account, folder.getName(), message);
                }
            }
        }
    }

    /**
     * Sends the message over SMTP, then keeps it in the local folder it was made in (the sent
     * folder) and tells the listeners.
     */
    public void sendMessage(Account2 account, MailMessage message) throws MessagingException {
        Session session = account.getSession();
        MimeMessage mime = new MimeMessage(session);
        // Addresses are parsed from the stored strings, so an unparsable address list becomes an
        // empty one.
        mime.addFrom(message.getFromAddresses());
        mime.setRecipients(Message.RecipientType.TO, message.getRecipients());
        mime.setSubject(message.getSubject(), "UTF-8");
        mime.setText(message.getBody(), "UTF-8");
        mime.setSentDate(message.getSentDate());

        Transport transport = session.getTransport(account.getSmtpProtocol());
        // The account's email is used as the user name.
        transport.connect(account.getEmail(), account.getPassword());
        // The transport is closed whether sending succeeds or throws. A failure propagates and
        // nothing below runs, so an unsent message is never stored or reported.
        try {
            transport.sendMessage(mime, mime.getAllRecipients());
        } finally {
            transport.close();
        }

        // The message goes to the Folder it was created with, not one looked up by name.
        // storeMessage replaces a row with the same uid, so storing the same message again still
        // leaves one row.
        Folder folder = message.getFolder();
        folder.open(Folder.OPEN_MODE_RW);
        folder.storeMessage(message);
        folder.close();
        for (MessageEventListener l : listeners) {
            l.messageSynced(account, folder.getName(), message);
        }
    }

    /**
     * Sets a flag (seen, flagged) of messages in the local store and on the server.
     */
    public void setFlag(Account2 account, String folderName, String[] uids, Flag flag, boolean value)
            throws MessagingException {
        // The local row is changed first and regardless of the server, so if the server call
        // throws, the local flag stays changed.
        Folder folder = account.getLocalStore().getFolder(folderName);
        folder.open(Folder.OPEN_MODE_RW);
        folder.setFlag(uids, flag, value);
        folder.close();

        List<Long> remoteUids = new ArrayList<Long>();
        // For example "1042" becomes 1042L, while a uid with any non-digit character gets only the
        // local update.
        for (String uid : uids) {
            // messages made here (sent, drafts) never came from the server
            if (uid.matches("\\d+")) {
                remoteUids.add(Long.valueOf(uid));
            }
        }
        // With no server uids the server is never contacted.
        if (remoteUids.isEmpty()) {
            return;
        }
        Store store = account.getRemoteStore();
        store.connect(account.getEmail(), account.getPassword());
        try {
            javax.mail.Folder remote = store.getFolder(folderName);
            remote.open(javax.mail.Folder.READ_WRITE);
            // getMessagesByUID returns null for uids the server no longer has, and those are
            // skipped.
            for (Message message : ((UIDFolder) remote).getMessagesByUID(toArray(remoteUids))) {
                if (message != null) {
                    // Only two local flags exist, so anything other than SEEN maps to FLAGGED.
                    message.setFlag(flag == Flag.SEEN ? Flags.Flag.SEEN : Flags.Flag.FLAGGED, value);
                }
            }
            // close(false) expunges nothing.
            remote.close(false);
        } finally {
            store.close();
        }
    }

    /**
     * Uses the same tag and id that notifyNewMail posts with, so only this account's notification
     * is removed.
     */
    public void clearAccountNotifications(Account2 account) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(CHANNEL_ID, account.getAccountNumber());
    }

    private void notifyNewMail(Account2 account, List<MailMessage> newMessages) {
        // Counts only the unseen messages among those new in this sync. For example, 5 new
        // messages of which 2 were already read elsewhere give 3.
        int unread = 0;
        for (MailMessage message : newMessages) {
            if (!message.isSeen()) {
                unread++;
            }
        }
        // No notification is shown when nothing unread arrived or the email_notify preference is
        // off. That preference defaults to on.
        if (unread == 0 || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("email_notify", true)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id is allowed, so this
        // runs on every notification.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.email_new_mail_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // opens the inbox on the unread mail of this account
        Intent intent = new Intent();
        intent.setClassName(context, "com.drasarex.tana.ui.TanaHome");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("filtertype", "unreademail");
        intent.putExtra("searchObject", new LocalSearch(account.getUuid()));
        // Using the account number as the request code gives each account its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the extras of an existing one. FLAG_IMMUTABLE exists
        // only from API 23.
        PendingIntent pending = PendingIntent.getActivity(context, account.getAccountNumber(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));

        // The title is the plural form for the unread count, with that count as its argument.
        // Auto-cancel removes the notification when it is tapped.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_email)
                .setContentTitle(context.getResources().getQuantityString(R.plurals.email_new_mail, unread, unread))
                .setContentText(account.getEmail())
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        // The tag and id are fixed per account, so a later sync replaces this account's
        // notification instead of adding a second one.
        manager.notify(CHANNEL_ID, account.getAccountNumber(), notification);
    }

    /**
     * Called before the local rows are removed. It marks the numeric-uid messages DELETED in the
     * server folder and expunges them on close.
     */
    private void deleteRemoteMessages(Account2 account, String folderName, List<MailMessage> messages)
            throws MessagingException {
        List<Long> uids = new ArrayList<Long>();
        for (MailMessage message : messages) {
            // messages made here (sent, drafts) never came from the server
            if (message.getUid().matches("\\d+")) {
                uids.add(Long.valueOf(message.getUid()));
            }
        }
        // Nothing is done on the server when every message was made locally.
        if (uids.isEmpty()) {
            return;
        }
        Store store = account.getRemoteStore();
        store.connect(account.getEmail(), account.getPassword());
        try {
            javax.mail.Folder remote = store.getFolder(folderName);
            remote.open(javax.mail.Folder.READ_WRITE);
            for (Message message : ((UIDFolder) remote).getMessagesByUID(toArray(uids))) {
                if (message != null) {
                    message.setFlag(Flags.Flag.DELETED, true);
                }
            }
            // close(true) expunges, which removes every message in the server folder that carries
            // the DELETED flag, not only the ones marked here.
            remote.close(true);
        } finally {
            store.close();
        }
    }

    /**
     * Unboxes the list into the primitive array that getMessagesByUID takes, keeping the same
     * order.
     */
    private static long[] toArray(List<Long> uids) {
        long[] array = new long[uids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = uids.get(i);
        }
        return array;
    }

    /**
     * Copies the newest messages of the server folder that the local folder lacks into it and
     * updates the seen and flagged state of the others. Returns the new ones.
     */
    private List<MailMessage> synchronizeFolder(Account2 account, String folderName,
            Collection<MessageEventListener> targets) throws MessagingException {
        List<MailMessage> newMessages = new ArrayList<MailMessage>();
        // The window size is stored as a string preference, default 25. A non-numeric value throws
        // NumberFormatException out of this method.
        int syncLimit = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("email_sync_limit", "25"));
        Store store = account.getRemoteStore();
        store.connect(account.getEmail(), account.getPassword());
        try {
            javax.mail.Folder remote = store.getFolder(folderName);
            remote.open(javax.mail.Folder.READ_ONLY);
            try {
                // Message numbers run from 1 to count with the newest last, so this takes the last
                // syncLimit messages. Count 100 with limit 25 gives 76..100, and count 10 gives
                // max(1, -14) = 1, so 1..10. An empty folder skips getMessages.
                int count = remote.getMessageCount();
                Message[] messages = count == 0 ? new Message[0]
                        : remote.getMessages(Math.max(1, count - syncLimit + 1), count);

                for (MessageEventListener l : targets) {
                    l.folderHeadersSyncStarted(account, folderName);
                }
                // One batched fetch loads envelope, flags and UIDs for the whole window before the
                // loop reads them. Bodies are still read one message at a time in getText.
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.ENVELOPE);
                profile.add(FetchProfile.Item.FLAGS);
                profile.add(UIDFolder.FetchProfileItem.UID);
                remote.fetch(messages, profile);
                for (MessageEventListener l : targets) {
                    l.folderHeadersSyncFinished(account, folderName);
                }

                Folder local = account.getLocalStore().getFolder(folderName);
                local.open(Folder.OPEN_MODE_RW);
                try {
                    for (Message remoteMessage : messages) {
                        // The server UID becomes the local uid as a decimal string, which is what
                        // the digit checks in setFlag and deleteRemoteMessages expect.
                        String uid = String.valueOf(((UIDFolder) remote).getUID(remoteMessage));
                        boolean seen = remoteMessage.isSet(Flags.Flag.SEEN);
                        boolean flagged = remoteMessage.isSet(Flags.Flag.FLAGGED);
                        // There are three cases. An unknown uid gets a new message built from the
                        // server data. A known uid with the same seen and flagged state is skipped
                        // and nothing is written. A known uid with changed flags keeps its stored
                        // subject and body and gets only new flags.
                        MailMessage message = local.getMessage(uid);
                        if (message == null) {
                            message = new MailMessage(local, uid);
                            message.setSubject(remoteMessage.getSubject());
                            message.setFrom(InternetAddress.toString(remoteMessage.getFrom()));
                            message.setTo(InternetAddress.toString(remoteMessage.getRecipients(Message.RecipientType.TO)));
                            // Falls back to the received date when the Date header is missing.
                            message.setSentDate(remoteMessage.getSentDate() != null ? remoteMessage.getSentDate()
                                    : remoteMessage.getReceivedDate());
                            message.setBody(getText(remoteMessage));
                            newMessages.add(message);
                        } else if (message.isSeen() == seen && message.isFlagged() == flagged) {
                            continue;
                        }
                        // Reached only for new messages and changed flags, and storeMessage
                        // replaces the row by uid.
                        message.setSeen(seen);
                        message.setFlagged(flagged);
                        local.storeMessage(message);
                    }
                } finally {
                    local.close();
                }
            } finally {
                remote.close(false);
            }
        } finally {
            store.close();
        }
        return newMessages;
    }

    /**
     * The plain text of a part: text/plain as it is, text/html without its markup, the first text
     * found in a multipart.
     */
    private static String getText(Part part) throws MessagingException {
        try {
            // Plain text is checked first, then HTML, then multipart. Any other type, such as an
            // attachment or image, gives null.
            if (part.isMimeType("text/plain")) {
                return String.valueOf(part.getContent());
            }
            if (part.isMimeType("text/html")) {
                return Html.fromHtml(String.valueOf(part.getContent())).toString();
            }
            if (part.isMimeType("multipart/*")) {
                // Searches depth first, and the first part that yields text wins. In
                // multipart/alternative with text/plain before text/html, the plain text is
                // returned, and nested multiparts are searched the same way.
                Multipart multipart = (Multipart) part.getContent();
                for (int i = 0; i < multipart.getCount(); i++) {
                    String text = getText(multipart.getBodyPart(i));
                    if (text != null) {
                        return text;
                    }
                }
            }
        } catch (IOException e) {
            // Wrapped so that callers handle a single exception type.
            throw new MessagingException("Reading the message body failed", e);
        }
        return null;
    }
}
