/*
 * Flattens a Smack presence into an int type code and three strings at construction. It writes
 * them to a parcel in the order the Parcel constructor reads them: type, to, from, status.
 */
package com.drasarex.project.beem.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasarex.project.beem.utils.PresenceType;

import org.jivesoftware.smack.packet.Presence;

/**
 * A presence stanza as it crosses the facade: its type as a PresenceType code, recipient, sender
 * and status text.
 */
public class PresenceAdapter implements Parcelable {

	public static final Parcelable.Creator<PresenceAdapter> CREATOR = new PresenceAdapterCreator();

	private final int type;
	private final String to;
	private final String from;
	private final String status;

	public PresenceAdapter(Presence presence) {
		// PresenceType turns Smack's enum into an int, so the parcel carries a plain number.
		this.type = PresenceType.getPresenceType(presence.getType());
		this.to = presence.getTo();
		this.from = presence.getFrom();
		this.status = presence.getStatus();
	}

	public PresenceAdapter(Parcel in) {
		this.type = in.readInt();
		this.to = in.readString();
		this.from = in.readString();
		this.status = in.readString();
	}

	public int getType() {
		return type;
	}

	public String getTo() {
		return to;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(to);
		dest.writeString(from);
		dest.writeString(status);
	}
}
