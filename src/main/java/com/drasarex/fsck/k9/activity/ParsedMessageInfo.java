/*
 * Plain holder with public, mutable fields and no logic; each field stays null or false until a
 * caller fills it.
 */
package com.drasarex.fsck.k9.activity;

import com.drasarex.fsck.k9.mail.MailMessage;

/**
 * A message ready for a list row, filled in by MailManager.populate().
 */
public class ParsedMessageInfo {

    public MailMessage message;
    public FolderInfoHolder folder;
    public CharSequence sender;
    public String senderAddress;
    public String[] recipients;
    public boolean read;
    public String uri;
}
