/*
 * Exposes one XMPP connection to binder clients as the aggregator facade, backed by the management
 * service. No connection exists at construction; the first remote call asks the service for an
 * XmppConnectionAdapter and caches it. Every later call reuses that cached adapter. Most methods
 * then forward to it, either returning one of its sub-managers (roster, chat, vCard, privacy
 * lists, message events) or passing on connect, disconnect and status changes.
 */
package com.drasarex.tana.aggregator.service;

import android.os.RemoteException;

import com.drasarex.project.beem.service.PresenceAdapter;
import com.drasarex.project.beem.service.XmppConnectionAdapter;
import com.drasarex.project.beem.service.aidl.IChatManager;
import com.drasarex.project.beem.service.aidl.IPrivacyListManager;
import com.drasarex.project.beem.service.aidl.IRoster;
import com.drasarex.project.beem.service.aidl.ITanaMessageEventManager;
import com.drasarex.project.beem.service.aidl.ITanaVcardManager;
import com.drasarex.project.beem.service.aidl.IXmppConnection;
import com.drasarex.project.beem.utils.PresenceType;
import com.drasarex.tana.aggregator.service.aidl.IAggregatorFacade;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;

public class AggregatorFacade extends IAggregatorFacade.Stub {

    /**
     * Source of the connection adapter; it is consulted only through initConnection.
     */
    private final AggregatorManagementService service;
    /**
     * Null until the first remote call; after that, it is the single adapter shared by all facade
     * methods.
     */
    private XmppConnectionAdapter mConnexion;
    private FileTransferManager manager = null;

    /**
     * Only stores the service; no connection is created or opened here.
     */
    public AggregatorFacade(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public ITanaVcardManager getVcardManager() throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
        return mConnexion.getVcardManager();
    }

    @Override
    public void changeStatus(int status, String msg) {
        if (mConnexion == null) {
            initConnection();
        }
        mConnexion.changeStatus(status, msg);
    }

    @Override
    public void connectAsync() throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
        mConnexion.connectAsync();
    }

    @Override
    public void connectSync() throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
        mConnexion.connectSync();
    }

    /**
     * Returns the cached adapter itself, so repeated calls hand back the same connection object
     * rather than a new one.
     */
    @Override
    public IXmppConnection createConnection() throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
        return mConnexion;
    }


    @Override
    public void disconnect() throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
        mConnexion.disconnect();
    }

    @Override
    public IChatManager getChatManager() throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
        return mConnexion.getChatManager();
    }

    @Override
    public IRoster getRoster() throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
        return mConnexion.getRoster();
    }

    @Override
    public IPrivacyListManager getPrivacyListManager() {
        if (mConnexion == null) {
            initConnection();
        }
        return mConnexion.getPrivacyListManager();
    }

    @Override
    public void sendPresencePacket(PresenceAdapter presence)
            throws RemoteException {
        // double check conn
        if (mConnexion == null) {
            initConnection();
        }

        // Copies only the type, mapped through PresenceType from the adapter's value, and the
        // recipient into a fresh Smack packet.
        Presence packet = new Presence(PresenceType.getPresenceTypeFrom(presence.getType()));
        packet.setTo(presence.getTo());

        // Goes past the adapter to the underlying Smack connection and sends the raw packet
        // directly.
        mConnexion.getAdaptee().sendPacket(packet);
    }

    @Override
    public void call(String jid) throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
    }

    /**
     * Callers check for null first, so the service is asked again only while no adapter is cached.
     */
    private void initConnection() {
        mConnexion = service.createConnection();
    }

    @Override
    public ITanaMessageEventManager getMessageEventManager() throws RemoteException {
        if (mConnexion == null) {
            initConnection();
        }
        return mConnexion.getTanaMessageEventManager();
    }


}
