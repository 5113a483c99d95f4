/*
 * An immutable pair of a JID string and an allow flag that is passed over the binder. The flag is
 * written as 1 or 0, and any non-zero int read back means allow.
 */
package com.drasarex.project.beem.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rule of a privacy list: the JID it is about and whether it is allowed or denied.
 */
public class PrivacyListItem implements Parcelable {

	public static final Parcelable.Creator<PrivacyListItem> CREATOR = new PrivacyListItemCreator();

	private final String value;
	private final boolean allow;

	/**
	 * value is not checked; PrivacyListManagerAdapter uses it as the JID of a jid-type rule.
	 */
	public PrivacyListItem(String value, boolean allow) {
		this.value = value;
		this.allow = allow;
	}

	public PrivacyListItem(Parcel in) {
		this.value = in.readString();
		this.allow = in.readInt() != 0;
	}

	public String getValue() {
		return value;
	}

	public boolean isAllow() {
		return allow;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
		dest.writeInt(allow ? 1 : 0);
	}
}
