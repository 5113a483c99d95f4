/*
 * Builds the service-side messenger stack on one Smack TCP connection. The constructor wires the
 * chat, roster, privacy and vCard adapters and registers itself for connection and roster events,
 * so it must run before login for those events to be seen. login starts connecting and logging in
 * on a worker thread and returns at once. The loggingIn and reconnecting flags are volatile
 * because listener and worker threads set them, and they let callers poll progress. Roster entries
 * seen in add or update events are cached by address, so a later deletion can still hand
 * RosterSync the removed entries.
 */
package com.drasarex.project.beem.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.drasarex.project.beem.service.aidl.ContactService;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;
import com.drasarex.tana.groups.RosterSync;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatStateManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messenger connection of the background service: connects and logs in with the credentials
 * of the connection's configuration (the user's preferences), holds the chat manager, roster,
 * privacy lists and vCards, and announces a login with the "MessengerConnectionSuccessful"
 * broadcast, which starts the messenger jobs. Roster changes and contacts' status texts during the
 * session go to the contacts table through RosterSync.
 */
public class XmppService extends Binder implements ContactService, ConnectionListener, RosterListener {

	/**
	 * Status code of changeStatus for "available".
	 */
	public static final int STATUS_AVAILABLE = 500;

	private final XMPPTCPConnection connection;
	/**
	 * Serves both as the adapters' Android context and as the target of broadcasts and
	 * notifications.
	 */
	private final AggregatorManagementService service;
	private final ChatManagerAdapter chatManager;
	private final RosterAdapter roster;
	private final PrivacyListManagerAdapter privacyListManager;
	private final BeemService connectionState;
	private final RosterSync rosterSync;
	// Entries by address as last seen: entriesDeleted runs once the roster has dropped them.
	private final Map<String, RosterEntry> rosterEntries = new ConcurrentHashMap<String, RosterEntry>();
	/**
	 * Set by login and cleared in the worker's finally block, so a failed attempt allows another
	 * one.
	 */
	private volatile boolean loggingIn;
	/**
	 * True from reconnectingIn until a reconnection succeeds, fails or the connection closes; a
	 * close on error leaves it unchanged.
	 */
	private volatile boolean reconnecting;

	public XmppService(XMPPTCPConnection connection, AggregatorManagementService service) {
		this.connection = connection;
		this.service = service;
		// Chat states (XEP-0085) reach the ChatAdapters' dispatchers once the manager exists.
		ChatStateManager.getInstance(connection);
		// Every chat, incoming or opened here, is wrapped in a ChatAdapter that stores its messages.
		this.chatManager = new ChatManagerAdapter(connection, service);
		// One Smack roster serves the adapter, RosterSync and this listener, so all of them see
		// the same entries.
		Roster smackRoster = Roster.getInstanceFor(connection);
		// Passing this lets RosterAdapter call entriesUpdated after a rename, which then reaches
		// RosterSync like a server change.
		this.roster = new RosterAdapter(smackRoster, service, this);
		this.rosterSync = new RosterSync(service, smackRoster);
		smackRoster.addRosterListener(this);
		this.privacyListManager = new PrivacyListManagerAdapter(connection);
		this.connectionState = new BeemService(connection);
		// Registered after every field is set, so a connection event on another thread finds the
		// adapters already built.
		connection.addConnectionListener(this);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean connect() {
		try {
			// Also returns true when the connection was already up.
			if (!connection.isConnected()) {
				connection.connect();
			}
			return true;
		} catch (Exception e) {
			Log.e("XmppService", "connect failed", e);
			return false;
		}
	}

	/**
	 * Connects if needed and logs in on a thread of its own, as the caller may be the main thread,
	 * where a phone refuses network; authenticated() announces the login. True once started.
	 */
	@Override
	public synchronized boolean login() {
		// A second call while a login is running returns true without starting another thread;
		// synchronized stops two callers from both passing this check.
		if (connection.isAuthenticated() || loggingIn) {
			return true;
		}
		loggingIn = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!connection.isConnected()) {
						connection.connect();
					}
					connection.login();
				} catch (Exception e) {
					Log.e("XmppService", "login failed", e);
				} finally {
					// Cleared on success and on failure alike; success is reported by
					// authenticated, not by this flag.
					loggingIn = false;
				}
			}
		}).start();
		return true;
	}

	@Override
	public boolean disconnect() {
		// Always returns true; a later login connects again, because the worker checks isConnected
		// first.
		connection.disconnect();
		return true;
	}

	/**
	 * Fetches the roster from the server again.
	 */
	public void sync() {
		try {
			// Fails when not logged in, and the failure is only logged.
			Roster.getInstanceFor(connection).reload();
		} catch (Exception e) {
			Log.e("XmppService", "roster reload failed", e);
		}
	}

	public boolean isConnected() {
		return connection.isConnected();
	}

	@Override
	public boolean isAuthenticated() {
		return connection.isAuthenticated();
	}

	public boolean isLoggingIn() {
		return loggingIn;
	}

	public boolean isReconnecting() {
		return reconnecting;
	}

	public XMPPTCPConnection getConnection() {
		return connection;
	}

	/**
	 * Publishes the user's presence: STATUS_AVAILABLE is "available", any other code "away", with
	 * msg as status text.
	 */
	@Override
	public void changeStatus(int status, String msg) {
		// The type stays available and the priority stays 0 in both cases; only the mode changes.
		// For example, changeStatus(500, "hi") sends mode available, while codes such as 600 or 0
		// send away.
		Presence presence = new Presence(Presence.Type.available, msg, 0,
				status == STATUS_AVAILABLE ? Presence.Mode.available : Presence.Mode.away);
		try {
			connection.sendStanza(presence);
		} catch (Exception e) {
			Log.e("XmppService", "status not sent", e);
		}
	}

	public void notifyUser(int id, String text) {
		// setAutoCancel clears the notification when the user taps it.
		Notification notification = new Notification.Builder(service)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(service.getString(com.drasarex.tana.R.string.app_name))
				.setContentText(text)
				.setAutoCancel(true)
				.build();
		service.showNotification(id, notification);
	}

	public ChatManagerAdapter getChatManager() {
		return chatManager;
	}

	public RosterAdapter getRoster() {
		return roster;
	}

	public PrivacyListManagerAdapter getPrivacyListManager() {
		return privacyListManager;
	}

	public BeemService getConnectionState() {
		return connectionState;
	}

	@Override
	public void connected(XMPPConnection xmppConnection) {
	}

	/**
	 * After every login, first or resumed, the service starts the messenger jobs.
	 */
	@Override
	public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
		reconnecting = false;
		// Sent on every authentication, so receivers may get it several times in one process.
		service.sendBroadcast(new Intent("MessengerConnectionSuccessful"));
	}

	@Override
	public void connectionClosed() {
		reconnecting = false;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		// Only logged; neither flag is changed.
		Log.w("XmppService", "connection closed on error", e);
	}

	@Override
	public void reconnectingIn(int seconds) {
		// seconds is ignored; only the fact that a reconnection is pending is kept.
		reconnecting = true;
	}

	@Override
	public void reconnectionSuccessful() {
		reconnecting = false;
	}

	@Override
	public void reconnectionFailed(Exception e) {
		reconnecting = false;
	}

	@Override
	public void entriesAdded(Collection<String> addresses) {
		// Entries are looked up and cached before syncing, and addresses the roster no longer
		// knows are skipped.
		rosterSync.addRosterEntries(rosterEntries(addresses));
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
		rosterSync.updateRosterEntries(rosterEntries(addresses));
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
		List<RosterEntry> deleted = new ArrayList<RosterEntry>();
		for (String address : addresses) {
			// Removing from the cache yields the last entry seen; an address that was never cached
			// by an add or update is left out of the list sent.
			RosterEntry entry = rosterEntries.remove(address);
			if (entry != null) {
				deleted.add(entry);
			}
		}
		rosterSync.removeRosterEntries(deleted);
	}

	@Override
	public void presenceChanged(Presence presence) {
		// Every presence passes its sender address as Smack gives it, and its status text, which
		// may be null, to RosterSync.
		rosterSync.updateStatusMessage(presence.getFrom(), presence.getStatus());
	}

	private List<RosterEntry> rosterEntries(Collection<String> addresses) {
		List<RosterEntry> entries = new ArrayList<RosterEntry>();
		for (String address : addresses) {
			// getInstanceFor returns the same roster for this connection on each lookup.
			RosterEntry entry = Roster.getInstanceFor(connection).getEntry(address);
			if (entry != null) {
				// Refreshing the cache here keeps the newest entry for a later entriesDeleted.
				rosterEntries.put(address, entry);
				entries.add(entry);
			}
		}
		return entries;
	}
}
