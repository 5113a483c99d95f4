/*
 * Defines the messenger_contactlistrequests table for contact list requests, with each row's type,
 * groups, avatar and delivery status. Upgrading it drops and recreates it.
 */
package com.drasarex.tana.aggregator.database;

import android.database.sqlite.SQLiteDatabase;

public class ContactListRequestsTable {
  public static void create(SQLiteDatabase db)
  {
    db.execSQL("create table messenger_contactlistrequests (" + "_id integer primary key autoincrement, "
        + "jid text, " + "requesttype text, " + "groupnames text, " + "contactname text, " + "avatar blob, "
        + "status text, " + "accounttype text, " + "deliverystatus text);");
  }

  public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The drop discards all pending requests regardless of version.
    db.execSQL("DROP TABLE IF EXISTS messenger_contactlistrequests");
    create(db);
  }
}
