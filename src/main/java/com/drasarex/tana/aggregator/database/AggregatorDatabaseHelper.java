/*
 * Opens the app's SQLite database and builds its seven tables through each table class's static
 * create and upgrade methods. The helper calls them in a fixed order and they share one
 * connection.
 */
package com.drasarex.tana.aggregator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AggregatorDatabaseHelper extends SQLiteOpenHelper {
  private Context context;

  public AggregatorDatabaseHelper(Context context)
  {
    // Raising the version number from 33 makes SQLiteOpenHelper run onUpgrade the next time the
    // database is opened.
    super(context, "TanaMeAggregator", null, 33);
    this.context = context;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Runs only when no database file exists yet. A new table needs a create call here and an
    // upgrade call below.
    AggregatorDetailsTable.create(db); 
    ContactListTable.create(db);
    UserGroupsTable.create(db);
    GroupMembersTable.create(db);
    HashtagGroupsTable.create(db);
    SubscriptionsTable.create(db);
    ContactListRequestsTable.create(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Each upgrade drops its table and creates it again, so any version change wipes all stored
    // rows.
    AggregatorDetailsTable.upgrade(db, oldVersion, newVersion);
    ContactListTable.upgrade(db, oldVersion, newVersion);
    UserGroupsTable.upgrade(db, oldVersion, newVersion);
    GroupMembersTable.upgrade(db, oldVersion, newVersion);
    HashtagGroupsTable.upgrade(db, oldVersion, newVersion);
    SubscriptionsTable.upgrade(db, oldVersion, newVersion);
    ContactListRequestsTable.upgrade(db, oldVersion, newVersion);
  }
}
