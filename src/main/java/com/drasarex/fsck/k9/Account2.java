/*
 * Keeps one mail account's settings in memory, reads them from and writes them to the
 * SharedPreferences that AccountManager2 owns, and turns them into a JavaMail session and store.
 * The constructor loads at once, so an Account2 built for a uuid with nothing stored yet holds the
 * defaults until setSettings() fills it. AccountManager2.addAccount() then calls save() with its
 * own editor and commits. Every key is the uuid, a dot and the field name, so two accounts never
 * share a key.
 */
package com.drasarex.fsck.k9;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasarex.fsck.k9.mail.store.LocalStore;

import java.util.Properties;

import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * One mail account: its address and name, the IMAP server it reads from and the SMTP server it
 * sends through. Settings live in the app's own SharedPreferences, keyed by the account uuid.
 */
public class Account2 {

    private final Context context;
    private final String uuid;
    private int accountNumber;
    private String name;
    private String email;
    private String password;
    private String imapHost;
    private int imapPort;
    private String smtpHost;
    private int smtpPort;
    private boolean ssl;
    private final String inboxFolderName = "INBOX";
    private final String sentFolderName = "Sent";
    private final String draftsFolderName = "Drafts";
    private final String outboxFolderName = "Outbox";

    Account2(Context context, String uuid) {
        // The application context is kept instead of the caller's, so an Account2 passed to a
        // background thread does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.uuid = uuid;
        loadSettings();
    }

    /**
     * Re-reads every setting of this account from storage.
     */
    public void loadSettings() {
        // Storage comes from AccountManager2, so reads here and writes through save() use the same
        // "email_accounts" file.
        SharedPreferences prefs = AccountManager2.getInstance(context).getStorage();
        // Missing keys fall back to defaults: a uuid with nothing stored gets account number 0,
        // null texts, port 993 for IMAP, 465 for SMTP and ssl on.
        accountNumber = prefs.getInt(uuid + ".accountNumber", 0);
        name = prefs.getString(uuid + ".name", null);
        email = prefs.getString(uuid + ".email", null);
        password = prefs.getString(uuid + ".password", null);
        imapHost = prefs.getString(uuid + ".imapHost", null);
        imapPort = prefs.getInt(uuid + ".imapPort", 993);
        smtpHost = prefs.getString(uuid + ".smtpHost", null);
        smtpPort = prefs.getInt(uuid + ".smtpPort", 465);
        ssl = prefs.getBoolean(uuid + ".ssl", true);
    }

    /**
     * Only fills the caller's editor and never commits, so the caller can put the account's keys
     * and the uuid list in one commit.
     */
    void save(SharedPreferences.Editor editor) {
        editor.putInt(uuid + ".accountNumber", accountNumber);
        editor.putString(uuid + ".name", name);
        editor.putString(uuid + ".email", email);
        editor.putString(uuid + ".password", password);
        editor.putString(uuid + ".imapHost", imapHost);
        editor.putInt(uuid + ".imapPort", imapPort);
        editor.putString(uuid + ".smtpHost", smtpHost);
        editor.putInt(uuid + ".smtpPort", smtpPort);
        editor.putBoolean(uuid + ".ssl", ssl);
    }

    /**
     * Changes only the in-memory fields; nothing reaches storage until save() runs and its editor
     * is committed.
     */
    void setSettings(int accountNumber, String email, String name, String password, String imapHost,
            int imapPort, String smtpHost, int smtpPort, boolean ssl) {
        this.accountNumber = accountNumber;
        this.email = email;
        this.name = name;
        this.password = password;
        this.imapHost = imapHost;
        this.imapPort = imapPort;
        this.smtpHost = smtpHost;
        this.smtpPort = smtpPort;
        this.ssl = ssl;
    }

    /**
     * Makes sure the local store of this account can be used.
     */
    public LocalStore prepare() {
        return getLocalStore();
    }

    public LocalStore getLocalStore() {
        return LocalStore.getInstance(context, this);
    }

    /**
     * The IMAP store of this account, not yet connected.
     */
    public Store getRemoteStore() throws NoSuchProviderException {
        // The protocol name must match the property prefix getSession() used. With ssl on, both
        // use "imaps", so the store finds host, port and user under mail.imaps.*.
        return getSession().getStore(ssl ? "imaps" : "imap");
    }

    /**
     * A JavaMail session holding the IMAP and SMTP servers of this account.
     */
    public Session getSession() {
        // Property names are built from the protocol names. For example, ssl off with imapPort 143
        // gives "mail.imap.port" = "143". Ports go in as strings, and the 20000 timeouts are
        // JavaMail milliseconds.
        String imap = ssl ? "imaps" : "imap";
        String smtp = ssl ? "smtps" : "smtp";
        Properties props = new Properties();
        props.put("mail." + imap + ".host", imapHost);
        props.put("mail." + imap + ".port", String.valueOf(imapPort));
        props.put("mail." + imap + ".user", email);
        props.put("mail." + imap + ".connectiontimeout", "20000");
        props.put("mail." + imap + ".timeout", "20000");
        props.put("mail." + smtp + ".host", smtpHost);
        props.put("mail." + smtp + ".port", String.valueOf(smtpPort));
        props.put("mail." + smtp + ".user", email);
        props.put("mail." + smtp + ".auth", "true");
        props.put("mail." + smtp + ".connectiontimeout", "20000");
        props.put("mail." + smtp + ".timeout", "20000");
        // Sets the default transport to match ssl, so a transport asked for without a protocol
        // name uses smtp or smtps as chosen here.
        props.put("mail.transport.protocol", smtp);
        props.put("mail.from", email);
        // Session.getInstance builds a new session on each call rather than the shared default
        // one, so each call reflects the current field values.
        return Session.getInstance(props);
    }

    /**
     * Makes the same choice as getSession(), so a caller asking for a transport by name gets the
     * protocol whose properties were set.
     */
    public String getSmtpProtocol() {
        return ssl ? "smtps" : "smtp";
    }

    public String getPassword() {
        return password;
    }

    public String getUuid() {
        return uuid;
    }

    public int getAccountNumber() {
        return accountNumber;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImapHost() {
        return imapHost;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public String getInboxFolderName() {
        return inboxFolderName;
    }

    public String getSentFolderName() {
        return sentFolderName;
    }

    public String getDraftsFolderName() {
        return draftsFolderName;
    }

    public String getOutboxFolderName() {
        return outboxFolderName;
    }

    @Override
    public String toString() {
        // ArrayAdapter rows in Accounts show this text, so the list shows each account by its
        // address.
        return email;
    }
}
