/*
 * Downloads the media of the single message named by messageId through a new MediaTransferManager
 * built on the service's messenger connection.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.tana.sync.MediaTransferManager;

class MessageMediaDownloadRunnable implements Runnable {

    final AggregatorManagementService service;
    /**
     * Passed through unchanged to downloadMessageMedia; it is not checked for null or empty here.
     */
    private final String messageId;

    MessageMediaDownloadRunnable(AggregatorManagementService service, String messageId) {
        this.service = service;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        try {
            ChatManager chatManager = service.messengerConnection.getChatManager();
            new MediaTransferManager(service.getApplicationContext(), chatManager, service, service.messengerConnection).downloadMessageMedia(messageId);
        }catch(Exception e){
            e.printStackTrace();
            // Clears the same flag that MediaDownloadRunnable clears, so after a failure the
            // single-message and full downloads share one running state.
            service.app.setMediaDownloadRunning(false);
        }
    }
}
