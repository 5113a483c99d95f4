/*
 * Defines the aggregate_user_groupmembers table, linking a member name to a group name and colour
 * with four extra text columns for other member names. Upgrading it drops and recreates it.
 */
package com.drasarex.tana.aggregator.database;

import android.database.sqlite.SQLiteDatabase;

public class GroupMembersTable {
  public static void create(SQLiteDatabase db)
  {
    db.execSQL("create table aggregate_user_groupmembers " + "(_id integer primary key autoincrement, "
        + "membername text, "
        + "othermembernames1 text, " 
        + "othermembernames2 text, "
        + "othermembernames3 text, " 
        + "othermembernames4 text, " 
        + "groupname text, "
        + "groupcolor text );");
  }

  public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The drop loses all group memberships on any version change.
    db.execSQL("DROP TABLE IF EXISTS aggregate_user_groupmembers");
    create(db);
  }
}
