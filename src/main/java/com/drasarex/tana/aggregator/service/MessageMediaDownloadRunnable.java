package com.drasarex.tana.aggregator.service;

import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.tana.sync.MediaTransferManager;

class MessageMediaDownloadRunnable implements Runnable {

    final AggregatorManagementService service;
    private final String userName;

    MessageMediaDownloadRunnable(AggregatorManagementService service, String user) {
        this.service = service;
        this.userName = user;
    }

    @Override
    public void run() {
        try {
            ChatManager chatManager = service.messengerConnection.getChatManager();
            new MediaTransferManager(service.getApplicationContext(), chatManager, service, service.messengerConnection).downloadMessageMedia(userName);
        }catch(Exception e){
            e.printStackTrace();
            service.app.setMediaDownloadRunning(false);
        }
    }
}
