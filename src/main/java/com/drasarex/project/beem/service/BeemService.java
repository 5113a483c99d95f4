/*
 * Wraps Smack's VCardManager for the connection given at construction and exposes it through the
 * ConnectionState interface. getVCard reads any contact's card, while setAvatar loads the user's
 * card, replaces only its avatar and saves it back. Errors are logged and swallowed rather than
 * thrown, so callers can tell outcomes apart only by the returned value.
 */
package com.drasarex.project.beem.service;

import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.drasarex.project.beem.service.aidl.ConnectionState;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * vCard access over the messenger connection: loads a contact's vCard (avatar and its hash) and
 * publishes the user's avatar.
 */
public class BeemService extends Binder implements ConnectionState {

	private final AbstractXMPPConnection connection;

	public BeemService(AbstractXMPPConnection connection) {
		this.connection = connection;
	}

	@Override
	public IBinder asBinder() {
		// It extends Binder directly, so it serves as its own binder.
		return this;
	}

	/**
	 * Loads the vCard of jid from the server; a contact with no vCard gives an empty one, and a
	 * load that fails (timeout, no connection) gives null, so the caller neither reads another
	 * contact's avatar nor takes the failure for a removed one.
	 */
	@Override
	public VCard getVCard(String jid) {
		try {
			return VCardManager.getInstanceFor(connection).loadVCard(jid);
		} catch (XMPPException.XMPPErrorException noVCard) {
			return new VCard();
		} catch (Exception ex) {
			Log.e("TanaVcard", String.valueOf(ex.getMessage()));
			return null;
		}
	}

	/**
	 * Saves avatar in the user's own vCard; the rest of the vCard is kept as loaded, and a user
	 * with no vCard yet starts from an empty one.
	 */
	@Override
	public void setAvatar(String jid, byte[] avatar) {
		try {
			VCardManager manager = VCardManager.getInstanceFor(connection);
			VCard vcard;
			try {
				// The inner catch turns only the server's error reply into an empty card; a
				// timeout or a lost connection falls to the outer catch, so nothing is saved.
				vcard = manager.loadVCard(jid);
			} catch (XMPPException.XMPPErrorException noVCard) {
				vcard = new VCard();
			}
			vcard.setAvatar(avatar);
			manager.saveVCard(vcard);
		} catch (Exception ex) {
			Log.e("TanaVcard", String.valueOf(ex.getMessage()));
		}
	}
}
