/*
 * Defines the aggregate_user_groups table of group names and colours. Upgrading it drops and
 * recreates it.
 */
package com.drasarex.tana.aggregator.database;

import android.database.sqlite.SQLiteDatabase;

public class UserGroupsTable {
  public static void create(SQLiteDatabase db)
  {
    db.execSQL("create table aggregate_user_groups " + "(_id integer primary key autoincrement, "
        + "name text, " + "color text );");
  }

  public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The drop removes every user group.
    db.execSQL("DROP TABLE IF EXISTS aggregate_user_groups");
    create(db);
  }
}
