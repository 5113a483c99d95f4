/*
 * Sends the messages queued for delivery through a new PendingMessageSender, using the service's
 * messenger connection and that connection's chat manager.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.tana.sync.PendingMessageSender;

class PendingMessageSendRunnable implements Runnable {

    final AggregatorManagementService service;

    PendingMessageSendRunnable(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            ChatManager chatManager = service.messengerConnection.getChatManager();
            new PendingMessageSender(service.getApplicationContext(),chatManager,service.messengerConnection).sendPendingMessages();
        }catch(Exception e){
            e.printStackTrace();
            // A failure, including a null messengerConnection, clears the message-sync flag; a
            // normal finish leaves the flag unchanged here.
            service.app.setMessageSyncRunning(false);
        }
    }
}
