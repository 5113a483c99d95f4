/*
 * Holds one chat message: the sender's bare address, display name, styled body text, error flag,
 * timestamp, packet ID and delivery status. The constructor sets all seven fields. Setters exist
 * only for address, name, status and packet ID, so the body, error flag and timestamp stay fixed
 * after construction.
 */
package com.drasarex.tana.messenger.objects;

import android.text.SpannableStringBuilder;

import java.util.Date;

/**
 * This class represents a chat message
 */

public class MessageText {
	private String mBareJid;
	private String mName;
	private SpannableStringBuilder mMessage;
	private boolean mIsError;
	private Date mTimestamp;
	private String mPacketID;
	private String mMsgStatus;
	
	/**
	 * The builder is stored as passed, not copied, so later edits to it by the caller show up in
	 * getMessage.
	 */
	public MessageText(String bareJid, String name, SpannableStringBuilder sbuilder, boolean isError, Date date, String packetid, String msgstatus) {
		this.mBareJid = bareJid;
		this.mName = name;
		this.mMessage = sbuilder;
		this.mIsError = isError;
		this.mTimestamp = date;
		this.mPacketID = packetid;
		this.mMsgStatus = msgstatus;
	}
	
	public String getMsgStatus() {
		return mMsgStatus;
	}
	
	public String getPacketID() {
		return mPacketID;
	}

	public String getBareJid() {
		return mBareJid;
	}
	
	public String getName() {
		return mName;
	}

	/**
	 * Returns the stored builder itself, so changes made through it change this message.
	 */
	public SpannableStringBuilder getMessage() {
		return this.mMessage;
	}
	
	public void setBareJid (String bareJid) {
		this.mBareJid = bareJid;
	}

	public void setName (String name) {
		this.mName = name;
	}

	public void setMsgStatus(String status) {
		this.mMsgStatus = status;
	}

	public void setPacketID(String packetid) {
		this.mPacketID = packetid;
	}
	/**
	 * @return the isError
	 */
	public boolean isError() {
		return mIsError;
	}

	public Date getTimestamp() {
		return mTimestamp;
	}
}
