/*
 * Mirrors an XMPP roster into the contact list table behind AggregatorContentProvider, keyed by
 * bare JID. importContacts loads a whole contact list while the application's roster-sync flag is
 * raised, then broadcasts RETRIEVEMESSENGERAVATARS. addRosterEntries, updateRosterEntries and
 * removeRosterEntries apply Smack roster changes entry by entry, and updateStatusMessage patches a
 * single status. Display names fall back to the JID without "@taname", group names are stored
 * comma-joined, and presence comes from the Roster given at construction. Every method is
 * synchronized, and a failure on one entry skips only that entry.
 */
package com.drasarex.tana.groups;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.project.beem.service.Contact;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jxmpp.util.XmppStringUtils;

public class RosterSync {
	private Context context;

	private TanaApplication app;
	
	/**
	 * Read only for the presence lookups that fill statusmsg.
	 */
	private Roster roster;
	
	public RosterSync (AggregatorManagementService managementService, Roster roster) {
		this.context = managementService.getApplicationContext();

		this.roster = roster;
		
		// app stays null when the application context is not a TanaApplication, and importContacts
		// then throws a NullPointerException at app.setRosterSyncRunning.
		if (this.context instanceof TanaApplication) {
			this.app = (TanaApplication) this.context;
		}
	}
	
	/**
	 * Inserts each contact whose bare JID is not yet stored and leaves existing rows unchanged, so
	 * it adds contacts but never refreshes them. The flag is raised before the loop and lowered
	 * after it, and the broadcast is sent even for a null or empty list.
	 */
	public synchronized void importContacts (List<Contact> contacts) {
		
		app.setRosterSyncRunning(true);
		
		if (contacts != null && contacts.size() > 0) {
			Iterator<Contact> iter = contacts.iterator();
			while (iter.hasNext()) {
				Contact contact = iter.next();
									
				try {
					ContentValues cv = new ContentValues ();
										
					// For example, "1234@taname/res" gives the bare JID "1234@taname" and the
					// default name "1234"; a non-empty contact name replaces that default.
					String jid = XmppStringUtils.parseBareJid(contact.getJIDWithRes());
										
					String entryName = jid.replace("@taname", "");
					
					String entryName2 = contact.getName();
					
					if (entryName2 != null) {
						if (!TextUtils.isEmpty(entryName2)) {
							entryName = entryName2;
						}
					}
					
					cv.put("name", entryName);
					cv.put("jidwithres", contact.getJIDWithRes());
					cv.put("jid", jid);
					
					try {
						// A failed presence lookup is ignored, so the contact is still stored,
						// just without statusmsg.
						cv.put("statusmsg", roster.getPresence(contact.getJID()).getStatus());
					} catch (Exception e) {
					}
					
					try {
						String groupNames = null;
						
						// Empty group names are skipped, so the groups {"", "work", "home"} are
						// stored as "work,home". If no group is non-empty, groupnames is not set.
						for (String group : contact.getGroups()) {
							if (!TextUtils.isEmpty(group)) {
								if (TextUtils.isEmpty(groupNames)) {
									groupNames = group;
								} else {
									groupNames = groupNames.concat(",").concat(group);
								}
							}
						}
						
						if (!TextUtils.isEmpty(groupNames)) {
							cv.put("groupnames", groupNames);
						}						
					} catch (Exception e) {
					}
					
					String[] projection = new String[] {"_id"};
					String selection = "jid =?";
					String[] selectionargs = new String[] {jid};
					
					Cursor cursor = context.getContentResolver().query(AggregatorContentProvider.contactListUri, projection, selection, selectionargs, null);
					
					if (!cursor.moveToFirst()) {
						context.getContentResolver().insert(AggregatorContentProvider.contactListUri, cv);
						
						Log.d("load contact", jid);
					}
					
					try {
						cursor.close();
					} catch (Exception e) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		app.setRosterSyncRunning(false);
		
		Intent intent = new Intent ("RETRIEVEMESSENGERAVATARS");
		
		context.sendBroadcast(intent);

	}
	
	/**
	 * Uses the same insert-if-absent logic as importContacts, but for Smack RosterEntry objects,
	 * and neither touches the sync flag nor sends a broadcast. Presence is looked up by the
	 * entry's full user string.
	 */
	public synchronized void addRosterEntries (Collection<RosterEntry> entries) {
		
		if (entries != null && entries.size() > 0) {
			Iterator<RosterEntry> iter = entries.iterator();
			while (iter.hasNext()) {
				RosterEntry entry = iter.next();
									
				try {
					ContentValues cv = new ContentValues ();
										
					String jid = XmppStringUtils.parseBareJid(entry.getUser());
										
					String entryName = jid.replace("@taname", "");
					
					String entryName2 = entry.getName();
					
					if (entryName2 != null) {
						if (!TextUtils.isEmpty(entryName2)) {
							entryName = entryName2;
						}
					}
					
					cv.put("name", entryName);
					cv.put("jidwithres", entry.getUser());
					cv.put("jid", jid);
					
					try {
						cv.put("statusmsg", roster.getPresence(entry.getUser()).getStatus());
					} catch (Exception e) {
					}
					
					try {
						String groupNames = null;
						
						for (RosterGroup group : entry.getGroups()) {
							String groupName = group.getName();
							
							if (!TextUtils.isEmpty(groupName)) {
								if (TextUtils.isEmpty(groupNames)) {
									groupNames = groupName;
								} else {
									groupNames = groupNames.concat(",").concat(groupName);
								}
							}
						}
						
						if (!TextUtils.isEmpty(groupNames)) {
							cv.put("groupnames", groupNames);
						}						
					} catch (Exception e) {
					}
					
					String[] projection = new String[] {"_id"};
					String selection = "jid =?";
					String[] selectionargs = new String[] {jid};
					
					Cursor cursor = context.getContentResolver().query(AggregatorContentProvider.contactListUri, projection, selection, selectionargs, null);
					
					if (!cursor.moveToFirst()) {
						context.getContentResolver().insert(AggregatorContentProvider.contactListUri, cv);
						
						Log.d("add contact", jid);
					}
					
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		
	}
	
	/**
	 * Deletes the contact rows for each entry's bare JID. A failure on one entry is skipped and
	 * the rest still run.
	 */
	public synchronized void removeRosterEntries (Collection<RosterEntry> entries) {
		
		if (entries != null && entries.size() > 0) {
			Iterator<RosterEntry> iter = entries.iterator();
			while (iter.hasNext()) {
									
				try {
					String jid = XmppStringUtils.parseBareJid(iter.next().getUser());
					
					String selection = "jid =?";
					String[] selectionargs = new String[] {jid};
					
					context.getContentResolver().delete(AggregatorContentProvider.contactListUri, selection, selectionargs);
					
					Log.d("delete contact", jid);
				} catch (Exception e) {
				}
			}
		}
		
	}
	
	/**
	 * Rewrites name, jidwithres, statusmsg and groupnames only for rows that already exist, so
	 * unknown JIDs are not inserted. The jid column itself is never changed.
	 */
	public synchronized void updateRosterEntries (Collection<RosterEntry> entries) {
		
		if (entries != null && entries.size() > 0) {
			Iterator<RosterEntry> iter = entries.iterator();
			while (iter.hasNext()) {
				RosterEntry entry = iter.next();
									
				try {
					ContentValues cv = new ContentValues ();
										
					String jid = XmppStringUtils.parseBareJid(entry.getUser());
										
					String entryName = XmppStringUtils.parseBareJid(entry.getUser()).replace("@taname", "");
					
					String entryName2 = entry.getName();
					
					if (entryName2 != null) {
						if (!TextUtils.isEmpty(entryName2)) {
							entryName = entryName2;
						}
					}
					
					cv.put("name", entryName);
					cv.put("jidwithres", entry.getUser());
					
					try {
						cv.put("statusmsg", roster.getPresence(entry.getUser()).getStatus());
					} catch (Exception e) {
					}
					
					try {
						String groupNames = null;
						
						for (RosterGroup group : entry.getGroups()) {
							String groupName = group.getName();
							
							if (!TextUtils.isEmpty(groupName)) {
								if (TextUtils.isEmpty(groupNames)) {
									groupNames = groupName;
								} else {
									groupNames = groupNames.concat(",").concat(groupName);
								}
							}
						}
						
						// Because groupnames is put only when non-empty, an entry that has left
						// all its groups keeps its previously stored groupnames.
						if (!TextUtils.isEmpty(groupNames)) {
							cv.put("groupnames", groupNames);
						}						
					} catch (Exception e) {
					}
					
					String[] projection = new String[] {"_id"};
					String selection = "jid =?";
					String[] selectionargs = new String[] {jid};
					
					Cursor cursor = context.getContentResolver().query(AggregatorContentProvider.contactListUri, projection, selection, selectionargs, null);
					
					if (cursor.moveToFirst()) {
						context.getContentResolver().update(AggregatorContentProvider.contactListUri, cv, selection, selectionargs);
						
						Log.d("update contact", jid);
					}
					
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		
	}
	
	/**
	 * Sets statusmsg on every row with this bare JID; a null statusMessage is written as null.
	 */
	public synchronized void updateStatusMessage (String fromJIDwithRES, String statusMessage) {
		if (!TextUtils.isEmpty(fromJIDwithRES)) {
			String jid = XmppStringUtils.parseBareJid(fromJIDwithRES);
			
			try {
				ContentValues cv = new ContentValues ();
				cv.put("statusmsg", statusMessage);
				
				String selection = "jid =?";
				String[] selectionargs = new String[] {jid};
				
				context.getContentResolver().update(AggregatorContentProvider.contactListUri, cv, selection, selectionargs);
				
				Log.d("update contact status message", jid);
			} catch (Exception e) {
			}
		}
	}
}
