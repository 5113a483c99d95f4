/*
 * Binder contract for reading vCards by JID and setting an avatar, with the image passed as raw
 * bytes.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * vCard access of the messenger connection: the contacts' and the user's avatars.
 */
public interface ConnectionState extends IInterface {

	VCard getVCard(String jid) throws RemoteException;

	void setAvatar(String jid, byte[] avatar) throws RemoteException;
}
