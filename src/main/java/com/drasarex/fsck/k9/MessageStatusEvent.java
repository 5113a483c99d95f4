package com.drasarex.fsck.k9;

/**
 * What a finished synchronisation of one folder brought: how many messages were new.
 */
public class MessageStatusEvent {

    public final Account2 account;
    public final String folderName;
    public final int newMessages;

    public MessageStatusEvent(Account2 account, String folderName, int newMessages) {
        this.account = account;
        this.folderName = folderName;
        this.newMessages = newMessages;
    }
}
