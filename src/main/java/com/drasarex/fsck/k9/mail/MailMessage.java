/*
 * Holds one message's fields in memory as they pass between the local Folder, the controller and
 * the display code. Addresses stay as strings and are parsed into InternetAddress arrays only when
 * asked for. The account uuid, folder name and uid come from the Folder given to the constructor.
 */
package com.drasarex.fsck.k9.mail;

import com.drasarex.fsck.k9.activity.MessageReference;

import java.util.Date;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * A message as the local store keeps it: headers, plain text body and its seen/flagged state. It
 * is its own reference (account uuid, folder name, uid).
 */
public class MailMessage extends MessageReference {

    /**
     * The preview is cut to at most 512 characters after whitespace has been collapsed.
     */
    private static final int PREVIEW_LENGTH = 512;

    /**
     * Transient fields are left out of Java serialization, so a deserialized copy has a null
     * folder.
     */
    private transient Folder folder;
    private String subject;
    private String from;
    private String to;
    private Date sentDate;
    private String body;
    private boolean seen;
    private boolean flagged;

    public MailMessage(Folder folder, String uid) {
        super(folder.getAccount().getUuid(), folder.getName(), uid);
        this.folder = folder;
    }

    /**
     * A plain MessageReference with the same three keys, without the message fields or the folder.
     */
    public MessageReference makeMessageReference() {
        return new MessageReference(getAccountUuid(), getFolderName(), getUid());
    }

    public Folder getFolder() {
        return folder;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The sender as an RFC 822 address list ("Name <a@b>").
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public InternetAddress[] getFromAddresses() {
        return parse(from);
    }

    public InternetAddress[] getRecipients() {
        return parse(to);
    }

    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The start of the body on one line.
     */
    public String getPreview() {
        if (body == null) {
            return "";
        }
        // Runs of whitespace, including line breaks, become one space, so "Hi\n\n  there" gives
        // "Hi there".
        String preview = body.replaceAll("\\s+", " ").trim();
        return preview.length() > PREVIEW_LENGTH ? preview.substring(0, PREVIEW_LENGTH) : preview;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    private static InternetAddress[] parse(String addresses) {
        try {
            // Null becomes an empty string, and strict false accepts loose syntax. A parse error
            // gives an empty array instead of an exception.
            return InternetAddress.parse(addresses == null ? "" : addresses, false);
        } catch (AddressException e) {
            return new InternetAddress[0];
        }
    }
}
