/*
 * Uploads every pending media item through a new MediaTransferManager built on the service's
 * messenger connection and that connection's chat manager.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.tana.sync.MediaTransferManager;

class MediaUploadRunnable implements Runnable {

    final AggregatorManagementService service;

    MediaUploadRunnable(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            ChatManager chatManager = service.messengerConnection.getChatManager();
            new MediaTransferManager(service.getApplicationContext(), chatManager, service, service.messengerConnection).uploadAllPendingMedia();
        }catch(Exception e){
            e.printStackTrace();
            // Any exception clears the media-upload flag, including the NullPointerException from
            // a null messengerConnection; on success this method leaves the flag alone.
            service.app.setMediaUploadRunning(false);
        }
    }
}
