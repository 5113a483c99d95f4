/*
 * Carries only the account; MessageEventListener.onStatusEvent() turns it into accountUpdated().
 */
package com.drasarex.fsck.k9;

/**
 * Sent to the listeners when a synchronisation of an account has finished.
 */
public class MessageStatusEvent {

    public final Account2 account;

    public MessageStatusEvent(Account2 account) {
        this.account = account;
    }
}
