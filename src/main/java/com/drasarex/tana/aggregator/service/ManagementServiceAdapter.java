/*
 * Binder facade that exposes the management service's messenger connection to its clients. Every
 * getter and command fetches the connection from the service at call time and forwards to it. The
 * adapter therefore keeps no connection state of its own and reaches whatever
 * getMessengerConnection returns at that moment. setPresence is the only method that does its own
 * work, turning a PresenceAdapter into a Smack stanza.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.project.beem.utils.PresenceBuilder;
import com.drasarex.project.beem.service.PresenceAdapter;
import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.project.beem.service.aidl.ConnectionState;
import com.drasarex.project.beem.service.aidl.ContactService;
import com.drasarex.project.beem.service.aidl.PrivacyListManager;
import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;

public class ManagementServiceAdapter extends AggregatorFacadeStub {

    private FileTransferManager fileTransferManager = null;
    private final AggregatorManagementService managementService;

    public ManagementServiceAdapter(AggregatorManagementService managementService) {
        this.managementService = managementService;
    }

    @Override
    public ConnectionState getMessageService() {
        // Returns the connection's state object, while getContactService hands out the connection
        // itself.
        return managementService.getMessengerConnection().getConnectionState();
    }

    @Override
    public void clearNotification(String s) {
    }

    @Override
    public ContactService getContactService() {
        return managementService.getMessengerConnection();
    }

    @Override
    public ChatManager getPresenceService(){
        return managementService.getMessengerConnection().getChatManager();
    }

    @Override
    public RosterInterface getRosterService(){
        return managementService.getMessengerConnection().getRoster();
    }

    @Override
    public PrivacyListManager getSettingsService(){
        return managementService.getMessengerConnection().getPrivacyListManager();
    }

    @Override
    public void notifyUser(int n, String s) {
        managementService.getMessengerConnection().notifyUser(n,s);
    }

    @Override
    public void connect() {
        managementService.getMessengerConnection().connect();
    }

    @Override
    public void disconnect() {
        managementService.getMessengerConnection().disconnect();
    }

    @Override
    public void sync() {
        managementService.getMessengerConnection().sync();
    }

    @Override
    public void setPresence(PresenceAdapter presence) {
        // Only the presence type and recipient are carried over; PresenceBuilder maps the
        // adapter's type to the Smack presence type used to build the stanza.
        Presence presence2 = new Presence(PresenceBuilder.build(presence.getType()));
        presence2.setTo(presence.getTo());
        try {
            // When not connected, the stanza is dropped and only a stack trace is printed, so
            // callers get no error.
            managementService.getMessengerConnection().getConnection().sendStanza(presence2);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

}
