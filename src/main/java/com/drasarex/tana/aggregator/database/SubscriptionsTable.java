/*
 * Defines the messenger_subscriptions table, holding each subscription's id, avatar, direction,
 * chosen answer, delivery status and read flag. Upgrading it drops and recreates it.
 */
package com.drasarex.tana.aggregator.database;

import android.database.sqlite.SQLiteDatabase;

public class SubscriptionsTable {
  public static void create(SQLiteDatabase db)
  {
    db.execSQL("create table messenger_subscriptions (_id integer primary key autoincrement, "
        + "jid text, " + "avatar blob, " + "direction text, " + "subscriptionchoice text, "
        + "deliverystatus text, " + "read text);");
  }

  public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The drop discards all subscription rows on any version change.
    db.execSQL("DROP TABLE IF EXISTS messenger_subscriptions");
    create(db);
  }
}
