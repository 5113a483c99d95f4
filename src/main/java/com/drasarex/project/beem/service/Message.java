/*
 * Copies the five string fields of a Smack message at construction. It writes them to a parcel in
 * the same order the Parcel constructor reads them back: from, to, body, subject, thread. The body
 * is copied as Smack gives it, without any decoding.
 */
package com.drasarex.project.beem.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message as it crosses the binder: sender, recipient, body, subject (the message id) and
 * thread.
 */
public class Message implements Parcelable {

	public static final Parcelable.Creator<Message> CREATOR = new MessageCreator();

	private final String from;
	private final String to;
	private final String body;
	private final String subject;
	private final String thread;

	/**
	 * A field that is absent from the stanza is copied as null; writeString and readString carry
	 * null through.
	 */
	public Message(org.jivesoftware.smack.packet.Message message) {
		this.from = message.getFrom();
		this.to = message.getTo();
		this.body = message.getBody();
		this.subject = message.getSubject();
		this.thread = message.getThread();
	}

	public Message(Parcel in) {
		this.from = in.readString();
		this.to = in.readString();
		this.body = in.readString();
		this.subject = in.readString();
		this.thread = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(body);
		dest.writeString(subject);
		dest.writeString(thread);
	}
}
