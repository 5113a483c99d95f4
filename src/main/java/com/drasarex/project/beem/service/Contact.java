/*
 * A snapshot of a Smack roster entry that can cross a binder. It copies the entry's address, its
 * bare form, its name and its group names at construction, and never reads the entry again.
 * writeToParcel and the Parcel constructor must keep the same field order (jid, jidWithRes, name,
 * groups), or the values land in the wrong fields.
 */
package com.drasarex.project.beem.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jxmpp.util.XmppStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A roster contact as it is handed to the screens and the roster sync: bare JID, JID as the
 * roster holds it, name and group names.
 */
public class Contact implements Parcelable {

	public static final Parcelable.Creator<Contact> CREATOR = new ContactCreator();

	private final String jid;
	private final String jidWithRes;
	private final String name;
	private final List<String> groups;

	public Contact(RosterEntry entry) {
		this.jidWithRes = entry.getUser();
		// For "a@host/phone" the bare JID is "a@host"; an address without a resource stays as it
		// is.
		this.jid = XmppStringUtils.parseBareJid(entry.getUser());
		this.name = entry.getName();
		this.groups = new ArrayList<String>();
		for (RosterGroup group : entry.getGroups()) {
			groups.add(group.getName());
		}
	}

	public Contact(Parcel in) {
		this.jid = in.readString();
		this.jidWithRes = in.readString();
		this.name = in.readString();
		this.groups = in.createStringArrayList();
	}

	public String getJID() {
		return jid;
	}

	public String getJIDWithRes() {
		return jidWithRes;
	}

	public String getName() {
		return name;
	}

	public List<String> getGroups() {
		return groups;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jid);
		dest.writeString(jidWithRes);
		dest.writeString(name);
		dest.writeStringList(groups);
	}
}
