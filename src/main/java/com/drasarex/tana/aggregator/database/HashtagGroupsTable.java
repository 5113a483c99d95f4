/*
 * Defines the aggregate_hashtags_groups table of named, coloured groups tied to an address.
 * Upgrading it drops and recreates it.
 */
package com.drasarex.tana.aggregator.database;

import android.database.sqlite.SQLiteDatabase;

public class HashtagGroupsTable {
  public static void create(SQLiteDatabase db)
  {
    db.execSQL("create table aggregate_hashtags_groups " + "(_id integer primary key autoincrement, "
        + "name text, " + "address text, " + "color text );");
  }

  public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The drop clears all hashtag groups.
    db.execSQL("DROP TABLE IF EXISTS aggregate_hashtags_groups");
    create(db);
  }
}
