package com.drasarex.project.beem.service;

import android.util.Log;

import com.drasarex.project.beem.service.aidl.ITanaVcardManager;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smackx.packet.VCard;

public class TanaVcardManager extends ITanaVcardManager.Stub {

	private  VCard vcardmanager;
	private  Connection tanaconn;

	public TanaVcardManager(VCard manager, Connection conn) {
		vcardmanager = manager;
		tanaconn = conn;
	}

	@Override
	public VCard getVCard(String user) {
		try {
			vcardmanager.load(tanaconn,user);
		} catch (Exception ex) {
			Log.e("TanaVcard", ex.getMessage());
			return null;
		}
		// The same VCard instance is reused for every user; null is returned when loading fails,
		// so an earlier user's data is not handed out.
		return vcardmanager;
	}

	@Override
	public void setVCardAvatar(String user, byte[] avatar) {
		try {
			vcardmanager.load(tanaconn, user);
			vcardmanager.setAvatar(avatar);
			// Save runs only if load succeeds.
			vcardmanager.save(tanaconn);
		} catch (Exception ex) {
			Log.e("TanaVcard", ex.getMessage());
		}
	}

}
