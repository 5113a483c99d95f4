package com.drasarex.tana.messenger;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An XMPP connection to no server, for tests: it counts as connected and logged in, keeps every
 * stanza the app sends, answers every get/set IQ with an empty result, and hands stanzas to the
 * app as if the server had sent them.
 */
public class LoopbackConnection extends XMPPTCPConnection {

    public final List<Stanza> sent = new CopyOnWriteArrayList<Stanza>();

    public LoopbackConnection() {
        super(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("taname")
                .setUsernameAndPassword("alice", "secret")
                .build());
        connected = true;
        authenticated = true;
        user = "alice@taname/TanaMeAndroid";
    }

    @Override
    protected void throwNotConnectedExceptionIfAppropriate() {
        // always "connected": there is no stream to lose
    }

    @Override
    protected void sendStanzaInternal(Stanza packet) {
        sent.add(packet);
        if (packet instanceof IQ && ((IQ) packet).getType() == IQ.Type.set) {
            try {
                processPacket(IQ.createResultIQ((IQ) packet));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void receive(Stanza packet) throws InterruptedException {
        processPacket(packet);
    }
}
