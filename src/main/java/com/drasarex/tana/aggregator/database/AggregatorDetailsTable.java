/*
 * Defines the aggregatordetails table, which holds one row per message or item with its media,
 * location, vcard, address and bank fields, plus drop-and-recreate logic for upgrades.
 */
package com.drasarex.tana.aggregator.database;

import android.database.sqlite.SQLiteDatabase;

public class AggregatorDetailsTable {
  /**
   * Must match the address column name in the create statement below. buildAddressQuery also
   * filters on this name.
   */
  public static final String COLUMN_ADDRESS = "address";

  public static void create(SQLiteDatabase db)
  {
    // Every column is text, including dates, coordinates and amounts, so SQL comparisons and sorts
    // on them are by string.
    db.execSQL("create table aggregatordetails " + "(_id integer primary key autoincrement, "
        + "date text, " + "datemilli text, " + "type text, " + "typeextra text, " + "thirdpartyid text, "
        + "msg text, "
        + "direction text, " + "mediaremoteurl text, " + "medialocalurl text, " + "mediatype text, "
        + "read text, " + "lat text, " + "lon text, " + "vcard text, "
        + "readdate text, " + "subject text, " + "account text, "
        + "accountname text, " + "foldername text, " + "address text, "
        + "addresswithres text, " + "packetid text, " + "threadid text, "
        + "contactname text, " + "street text, " + "suburb text, " + "city text, "
        + "country text, " + "bankcountry text, " + "bankbranch text, " + "bankbranchcode text, " 
        + "bankname text, " + "bankiban text, " + "bankswift text, "
        + "amount text, " + "bankaccountname text, " + "bankaccountnumber text, "
        + "deliverystatus text );");
  }

  public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Ignores both version numbers: the table is always dropped and rebuilt empty.
    db.execSQL("DROP TABLE IF EXISTS aggregatordetails");
    create(db);
  }
}
