/*
 * Mirrors Smack roster entries into the contact list table through the content provider, keyed by
 * each entry's bare JID. Entries are inserted only when no row with that JID exists, updated only
 * when one does, and deleted by JID; status messages can also be set on their own. Each entry's
 * display name falls back to the username, and its non-empty group names are joined with commas.
 * The full roster save raises an application-wide flag for its duration and afterwards broadcasts
 * a request to fetch avatars.
 */
package com.drasarex.tana.messenger.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;

import java.util.Collection;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.util.StringUtils;

public class ContactsListLibrarian
{
	private Context mContext;
	/**
	 * Only its application context is used; the service is not stored.
	 */
	private AggregatorManagementService mService;
	/**
	 * Queried for each entry's current presence to fill the status message.
	 */
	private Roster mRoster;
	/**
	 * Set only when the service's application context is a TanaApplication;
	 * savemessengercontactslist reads it to toggle the saving flag.
	 */
	private TanaApplication mApplication;
	
	
	public ContactsListLibrarian(AggregatorManagementService service,Roster roster)
	{
		mContext=service.getApplicationContext();
		mRoster=roster;
		if (mContext instanceof TanaApplication)
		{
			mApplication=(TanaApplication) mContext;
		}
	}

	/**
	 * Saves the full roster, inserting only JIDs not already in the table, so a repeated save
	 * leaves existing rows untouched.
	 */
	public synchronized void savemessengercontactslist(Collection<RosterEntry> clisttemp)
	{
		// The flag is cleared only after the loop, so other code can tell a bulk save is under
		// way; exceptions inside the loop are caught per entry and do not skip the reset.
		mApplication.setSavingMessengerContacts(true);
		Collection<RosterEntry> contactslist = clisttemp;
		if (contactslist != null && contactslist.size() > 0)
		{
			for (RosterEntry entry : contactslist)
			{
				Cursor cursor;
				try
				{
					ContentValues values = new ContentValues();
					String jid=StringUtils.parseBareAddress(entry.getUser());
					// Example: "u1@taname/phone" becomes bare "u1@taname" and username "u1", which
					// is the name used when the roster name is empty.
					String username = jid.replace("@taname", "");
					String name = entry.getName();
					if (TextUtils.isEmpty(name))
						name = username;
					values.put("name", name);
					values.put("jidwithres", entry.getUser());
					values.put("jid",jid);
					//status message
					try
					{
						// A failed presence lookup only leaves the status message out; the entry
						// is still saved.
						values.put("statusmsg", mRoster.getPresence(entry.getUser()).getStatus());
					}
					catch (Exception excep)
					{
	
					}
					// find groups
					try
					{
						// Example: groups "Work", "" and "Family" give "Work,Family"; with no
						// named groups the column is not set.
						String groupnames = null;
						for (RosterGroup rosterGroup : entry.getGroups())
						{
							String gnme = rosterGroup.getName();
							if (!TextUtils.isEmpty(gnme))
							{
								if (TextUtils.isEmpty(groupnames))
								{
									groupnames = gnme;
								}
								else
								{
									groupnames = groupnames.concat(",").concat(gnme);
								}
							}
						}
						if (!TextUtils.isEmpty(groupnames))
						{
							values.put("groupnames",groupnames);
						}
					}
					catch (Exception groupsex)
					{
	
					}
	
					// check imp
					String[] improjection = {"_id"};
					cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListUri,
								improjection, "jid =?",
								new String[] { jid }, null);
					// An empty cursor means the JID is new; existing rows are never rewritten
					// here, so roster name or group changes need updatemessengercontacts.
					boolean imp=cursor.moveToFirst();
					if (!imp)
					{
						//not there insert
						mContext.getContentResolver().insert(AggregatorContentProvider.contactListUri, values);
						Log.d("load contact",jid);
					}
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
					// After a failure the entry is skipped without reaching the close below.
					continue;
				}
				try
				{
					//close cursor
					cursor.close();
				}
				catch (Exception close)
				{
					
				}
			}
		}
		mApplication.setSavingMessengerContacts(false);
		//commence retrieving avatars
		Intent intent=new Intent("RETRIEVEMESSENGERAVATARS");
		// Sent after every save, even when the list was null or empty.
		mContext.sendBroadcast(intent);
	}
	/**
	 * Same insert-if-absent logic as the full save, used for newly added roster entries, without
	 * the saving flag or the avatar broadcast; a failing entry is skipped silently.
	 */
	public synchronized void addmessengercontacts(Collection<RosterEntry> clisttemp)
	{
		Collection<RosterEntry> contactslist = clisttemp;
		if (contactslist != null && contactslist.size() > 0)
		{
			for (RosterEntry entry : contactslist)
			{
				try
				{
					ContentValues values = new ContentValues();
					String jid=StringUtils.parseBareAddress(entry.getUser());
					String username = jid.replace("@taname", "");
					String name = entry.getName();
					if (TextUtils.isEmpty(name))
						name = username;
					values.put("name", name);
					values.put("jidwithres", entry.getUser());
					values.put("jid",jid);
					//status message
					try
					{
						values.put("statusmsg", mRoster.getPresence(entry.getUser()).getStatus());
					}
					catch (Exception excep)
					{
	
					}
					// find groups
					try
					{
						String groupnames = null;
						for (RosterGroup rosterGroup : entry.getGroups())
						{
							String gnme = rosterGroup.getName();
							if (!TextUtils.isEmpty(gnme))
							{
								if (TextUtils.isEmpty(groupnames))
								{
									groupnames = gnme;
								}
								else
								{
									groupnames = groupnames.concat(",").concat(gnme);
								}
							}
						}
						if (!TextUtils.isEmpty(groupnames))
						{
							values.put("groupnames",groupnames);
						}
					}
					catch (Exception groupsex)
					{
	
					}
	
					// check imp
					String[] improjection = {"_id"};
					Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListUri,
								improjection, "jid =?",
								new String[] { jid }, null);
					boolean imp=cursor.moveToFirst();
					if (!imp)
					{
						//not there insert
						mContext.getContentResolver().insert(AggregatorContentProvider.contactListUri, values);
						Log.d("add contact",jid);
					}
					//close cursor
					cursor.close();
				}
				catch (Exception exception)
				{
				}
			}
		}
	}
	/**
	 * Deletes rows by bare JID, so all rows for that contact go whatever resource the entry
	 * carries.
	 */
	public synchronized void deletemessengercontacts(Collection<RosterEntry> clisttemp)
	{
		Collection<RosterEntry> contactslist = clisttemp;
		if (contactslist != null && contactslist.size() > 0)
		{
			for (RosterEntry entry : contactslist)
			{
				try
				{
					String jid=StringUtils.parseBareAddress(entry.getUser());
					mContext.getContentResolver().delete(AggregatorContentProvider.contactListUri, "jid =?", new String[]{jid});
					Log.d("delete contact",jid);
				}
				catch (Exception exception)
				{
				}
			}
		}
	}
	/**
	 * Rewrites name, full JID, status message and group names for entries whose JID already has a
	 * row; unknown JIDs are not inserted.
	 */
	public synchronized void updatemessengercontacts(Collection<RosterEntry> clisttemp)
	{
		Collection<RosterEntry> contactslist = clisttemp;
		if (contactslist != null && contactslist.size() > 0)
		{
			for (RosterEntry entry : contactslist)
			{
				try
				{
					ContentValues values = new ContentValues();
					String jid=StringUtils.parseBareAddress(entry.getUser());
					String username = StringUtils.parseBareAddress(entry.getUser()).replace("@taname", "");
					String name = entry.getName();
					if (TextUtils.isEmpty(name))
						name = username;
					values.put("name", name);
					// The "jid" column is not in the values, since it is the key the update
					// matches on.
					values.put("jidwithres", entry.getUser());
					//status message
					try
					{
						values.put("statusmsg", mRoster.getPresence(entry.getUser()).getStatus());
					}
					catch (Exception excep)
					{
	
					}
					// find groups
					try
					{
						String groupnames = null;
						for (RosterGroup rosterGroup : entry.getGroups())
						{
							String gnme = rosterGroup.getName();
							if (!TextUtils.isEmpty(gnme))
							{
								if (TextUtils.isEmpty(groupnames))
								{
									groupnames = gnme;
								}
								else
								{
									groupnames = groupnames.concat(",").concat(gnme);
								}
							}
						}
						// Group names are only written when at least one is non-empty, so clearing
						// all groups leaves the old value in place.
						if (!TextUtils.isEmpty(groupnames))
						{
							values.put("groupnames",groupnames);
						}
					}
					catch (Exception groupsex)
					{
	
					}
	
					// check imp
					String[] improjection = {"_id"};
					Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListUri,
								improjection, "jid =?",
								new String[] { jid }, null);
					boolean imp=cursor.moveToFirst();
					if (imp)
					{
						//there, update
						mContext.getContentResolver().update(AggregatorContentProvider.contactListUri, values,"jid =?", new String []{jid});
						Log.d("update contact",jid);
					}
					//close cursor
					cursor.close();
				}
				catch (Exception exception)
				{
				}
			}
		}
	}
	/**
	 * Sets the status message for one contact; the incoming JID may carry a resource, which is
	 * stripped to match the stored bare JID, and an empty JID does nothing.
	 */
	public synchronized void updatemessengerstatusmsgcontacts(String jidtemp,String statusmessage)
	{
		if (!TextUtils.isEmpty(jidtemp))
		{
			String jid=StringUtils.parseBareAddress(jidtemp);
			try
			{
				ContentValues values=new ContentValues();
				values.put("statusmsg",statusmessage);
				mContext.getContentResolver().update(AggregatorContentProvider.contactListUri,values,"jid =?",new String[]{jid});
				Log.d("update contact status message",jid);
			}
			catch (Exception exception)
			{
				
			}
		}
	}
}
