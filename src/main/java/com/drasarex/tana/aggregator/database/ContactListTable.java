/*
 * Defines the messenger_contactlist table, one row per contact with groups, bare and resourced
 * ids, avatar and status. Upgrading it drops and recreates it.
 */
package com.drasarex.tana.aggregator.database;

import android.database.sqlite.SQLiteDatabase;

public class ContactListTable {
  public static void create(SQLiteDatabase db)
  {
    db.execSQL("create table messenger_contactlist (_id integer primary key autoincrement, "
        + "groupnames text, " + "name text, " + "jid text, " + "jidwithres text, " + "avatar blob, "
        + "avatarhash text, " + "statusmsg text, " + "accounttype text);");
  }

  public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The drop empties the contact list on any version change.
    db.execSQL("DROP TABLE IF EXISTS messenger_contactlist");
    create(db);
  }
}
