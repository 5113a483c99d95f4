/*
 * Exposes the app's SQLite tables through a ContentProvider. Every call maps its Uri to an integer
 * code with one static UriMatcher, then switches on that code to pick a table or join, and to
 * decide whether a trailing numeric segment limits the call to one _id. query checks the requested
 * columns against a per-table whitelist and builds the statement with SQLiteQueryBuilder. It then
 * registers the returned Cursor for change notifications on the request Uri. insert, delete and
 * update run directly on the helper's writable database and then notify the request Uri; writes to
 * aggregatordetails or aggregate_user_groupmembers also notify the group-members join Uri, since
 * that join reads both tables. The two join Uris can only be queried.
 */
package com.drasarex.tana.aggregator.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.database.AggregatorDatabaseHelper;

import java.util.Arrays;
import java.util.HashSet;

public class AggregatorContentProvider extends ContentProvider {

    /**
     * Created in onCreate and used by every operation to get the database, so all four operations
     * depend on onCreate having run first.
     */
    private AggregatorDatabaseHelper databaseHelper;

    /**
     * Rebuilt by each group-members query just before it is spliced into the FROM clause. It is
     * instance state shared by all calls and holds only the text of the most recent such query; no
     * other method reads it.
     */
    String groupMembersSubquery;

    /**
     * Public Uris for the plain tables. Each path matches a collection entry in the UriMatcher
     * below, and appending "/" plus a row id selects one row, as in ".../contactlist/5".
     */
    public static final Uri aggregatorDetailsUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/aggregatordetails");
    public static final Uri contactListUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/contactlist");
    public static final Uri contactListRequestsUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/contactlistrequests");
    public static final Uri aggregateGroupsUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/aggregategroups");
    public static final Uri aggregateGroupMembersUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/aggregategroupmembers");
    public static final Uri aggregateHashtagsUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/aggregatehashtags");
    public static final Uri subscriptionsUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/subscriptions");
    /**
     * The two join Uris appear only in query; insert, delete and update have no branch for their
     * codes, so any write to them throws IllegalArgumentException.
     */
    public static final Uri aggregatorDetailsWithChatContactDetailsUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/aggregatordetailswithchatcontactdetails");
    public static final Uri aggregatorDetailsWithGroupMembersDetailsUri = Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/aggregatordetailswithgroupmembersdetails");


    /**
     * NO_MATCH is the code match returns for any Uri not registered below, which sends every
     * operation to its default branch and throws.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Each table gets a collection path and a "/#" item path. "#" matches only a segment of
        // digits, so ".../aggregatordetails/12" matches while ".../aggregatordetails/abc" gets
        // NO_MATCH. The codes only need to be distinct, because every method compares against
        // these same literals.
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregatordetails", 13224);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregatordetails/#", 0x6436);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "contactlist", 875786);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "contactlist/#", 97594);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "contactlistrequests", 673284);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "contactlistrequests/#", 7989684);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregategroups", 0x8703);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregategroups/#", 46890);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregategroupmembers", 0x8627);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregategroupmembers/#", 213890);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregatehashtags", 7898043);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregatehashtags/#", 86534325);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "subscriptions", 79031);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "subscriptions/#", 89421);
        // These two paths name joins rather than tables; query builds the join text for them and
        // no write method accepts them.
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregatordetailswithchatcontactdetails", 433224);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregatordetailswithchatcontactdetails/#", 8923654);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregatordetailswithgroupmembersdetails", 46685);
        uriMatcher.addURI("com.drasarex.tana.aggregator.contentprovider", "aggregatordetailswithgroupmembersdetails/#", 874685);

    }

    @Override
    public boolean onCreate() {
        // Only the helper is constructed here; each operation asks it for the database when it
        // runs.
        databaseHelper = new AggregatorDatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // The switch only sets the FROM clause and any _id restriction on the builder; the
        // projection, selection, arguments and sort order are applied in the single query call
        // after it.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // Every branch checks the projection before touching the builder, so a request naming an
        // unknown column throws before any database is opened.
        switch(uriMatcher.match(uri)) {
            case 13224:
                // Validates against the aggregatordetails whitelist; a null projection skips the
                // check and returns every column of the table.
                checkAggregatorDetailsProjection(projection);
                builder.setTables("aggregatordetails");
                break;

            case 0x6436:
                checkAggregatorDetailsProjection(projection);
                builder.setTables("aggregatordetails");
                // SQLiteQueryBuilder combines appended where text with the caller's selection
                // using AND. So ".../aggregatordetails/5" with selection "read=0" returns row 5
                // only if read=0 holds for it. The segment is always digits, because the "#"
                // pattern matched.
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 875786:
                checkContactListProjection(projection);
                // The collection case sets only the table, so the caller's selection alone decides
                // which rows come back, and a null selection returns all of them.
                builder.setTables("messenger_contactlist");
                break;

            case 97594:
                checkContactListProjection(projection);
                builder.setTables("messenger_contactlist");
                // Same one-row restriction as the other item Uris: the id from the path is ANDed
                // with whatever selection the caller passes.
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 673284:
                checkContactListRequestsProjection(projection);
                builder.setTables("messenger_contactlistrequests");
                break;

            case 7989684:
                checkContactListRequestsProjection(projection);
                builder.setTables("messenger_contactlistrequests");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 0x8703:
                checkAggregateGroupsProjection(projection);
                builder.setTables("aggregate_user_groups");
                break;

            case 46890:
                checkAggregateGroupsProjection(projection);
                builder.setTables("aggregate_user_groups");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 0x8627:
                checkAggregateGroupMembersProjection(projection);
                builder.setTables("aggregate_user_groupmembers");
                break;

            case 213890:
                checkAggregateGroupMembersProjection(projection);
                builder.setTables("aggregate_user_groupmembers");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 7898043:
                checkAggregateHashtagsProjection(projection);
                builder.setTables("aggregate_hashtags_groups");
                break;

            case 86534325:
                checkAggregateHashtagsProjection(projection);
                builder.setTables("aggregate_hashtags_groups");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 79031: {
                checkSubscriptionsProjection(projection);
                builder.setTables("messenger_subscriptions");
                break;
            }
            case 89421:
                checkSubscriptionsProjection(projection);
                builder.setTables("messenger_subscriptions");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            // Joins each message row to the contact whose jid equals the row's address. As a left
            // outer join it keeps messages with no matching contact, with NULL contact columns. A
            // jid listed twice in the contact table returns the message twice.
            case 433224: {
                checkChatContactDetailsProjection(projection);
                // The ON clause compares address and jid with =, so the match is exact, unlike the
                // LIKE matching used for the group-members join.
                builder.setTables("aggregatordetails" + " LEFT OUTER JOIN " + "messenger_contactlist" + " ON ( " + "aggregatordetails" + "." + "address" + " = " + "messenger_contactlist" + "." + "jid" + " )");
                break;
            }
            case 8923654: {
                checkChatContactDetailsProjection(projection);
                builder.setTables("aggregatordetails"+" LEFT OUTER JOIN "+"messenger_contactlist"+" ON ( "+"aggregatordetails"+"."+"address"+" = "+"messenger_contactlist"+"."+"jid"+" )");
                // Qualified with the table name because both aggregatordetails and
                // messenger_contactlist have an _id column, and an unqualified _id would be
                // ambiguous in this join.
                builder.appendWhere("aggregatordetails._id=" + uri.getLastPathSegment());
                break;
            }


            case 46685: {
                // Uses a whitelist that unites the message columns with the subquery's columns,
                // because this join returns both.
                checkGroupMembersDetailsProjection(projection);
                // The subquery renames the members table's _id to groupmembers_id, so after the
                // join _id names only aggregatordetails._id. The projection check for this Uri
                // lists groupmembers_id for that reason.
                groupMembersSubquery = "(select " +
                            "_id" +
                            " as groupmembers_id" +
                            "," +
                            "groupname" +
                            "," +
                            "othermembernames1" +
                            "," +
                            "othermembernames2" +
                            "," +
                            "othermembernames3" +
                            "," +
                            "othermembernames4" +
                            "," +
                            "membername" +
                            "," +
                            "groupcolor" +

                         " from " +
                            "aggregate_user_groupmembers" +
                         " ) ";

                // A message row joins every group-member row whose membername or othermembernames1
                // to 4 matches its address under LIKE. One message therefore appears once per
                // matching member row, or once with NULL group columns if none match. In SQLite,
                // LIKE treats % and _ in those column values as wildcards and ignores ASCII case,
                // so an address "Bob@x" matches a membername "bob@x".
                builder.setTables("aggregatordetails" +
                        " LEFT OUTER JOIN " +
                        groupMembersSubquery +
                        " ON (( "+"aggregatordetails" + "." +
                        "address" +
                        " like " +
                        "membername"+


                        ") or ("+"aggregatordetails" + "." +
                        "address"+
                        " like " +
                        "othermembernames1"+")"+

                        " or ("+"aggregatordetails" + "." +
                        "address" +
                        " like " +
                        "othermembernames2"+")"+

                        " or ("+"aggregatordetails" + "." +
                        "address" +
                        " like " +
                        "othermembernames3"+")"+

                        " or ("+"aggregatordetails" + "." +
                        "address" +
                        " like " +
                        "othermembernames4"+")"+

                        " )"

                );
                break;
            }


            case 874685: {
                checkGroupMembersDetailsProjection(projection);
                // Builds the same subquery text as the collection case above, so a column added to
                // one copy must also be added to the other and to the whitelist.
                groupMembersSubquery = "(select " +
                        "_id" +
                        " as groupmembers_id" +
                        "," +
                        "groupname" +
                        "," +
                        "othermembernames1" +
                        "," +
                        "othermembernames2" +
                        "," +
                        "othermembernames3" +
                        "," +
                        "othermembernames4" +
                        "," +
                        "membername" +
                        "," +
                        "groupcolor" +

                        " from " +
                        "aggregate_user_groupmembers" +
                        " ) ";

                // Same left join as the collection case. Its result rows are then narrowed by the
                // _id restriction appended below.
                builder.setTables("aggregatordetails" +
                        " LEFT OUTER JOIN " +
                        groupMembersSubquery +
                        " ON (( "+"aggregatordetails" + "." +
                        "address"+
                        " like " +
                        "membername"+")"+

                        " or ("+"aggregatordetails" + "." +
                        "address" +
                        " like " +
                        "othermembernames1"+")"+

                        " or ("+"aggregatordetails" + "." +
                        "address" +
                        " like " +
                        "othermembernames2"+")"+

                        " or ("+"aggregatordetails" + "." +
                        "address" +
                        " like " +
                        "othermembernames3"+")"+

                        " or ("+"aggregatordetails" + "." +
                        "address" +
                        " like " +
                        "othermembernames4"+")"+

                        " )"
                );
                // The unqualified _id resolves to aggregatordetails._id here, because the subquery
                // exposes its own key only as groupmembers_id.
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            }

            default:
                // Reached for any Uri the matcher does not recognise; the exception propagates to
                // the caller of the resolver.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Reads also go through getWritableDatabase. groupBy and having are null, so each joined
        // row comes back as its own cursor row, with no grouping.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Passes the caller's projection unchanged; a null projection selects every column of the
        // FROM clause, including both sides of a join.
        Cursor result = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Registers the cursor on the request Uri, so a later notifyChange on that Uri tells its
        // observers to re-query. Cursors on the group-members join Uri depend on the extra
        // notifications the write methods send for it.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Only collection codes are handled. An item Uri such as ".../contactlist/3" falls to
        // default and throws, because the new row's id comes from the database.
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();
        // These defaults are always overwritten by the matched case; the default branch throws
        // before they could be used.
        long id = 0;
        String path = "";

        switch (uriType) {
            case 13224:
                id = sqlDB.insert("aggregatordetails", null, values);
                // path is the Uri segment, not the table name; it is used only to build the
                // returned Uri.
                path = "aggregatordetails";

                // The group-members join reads aggregatordetails, so its observers are notified
                // here as well as on the request Uri after the switch.
                getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);



                break;
            case 875786:
                path = "contactlist";
                // No other Uri is notified for contact-list inserts; only observers of the
                // contact-list Uri itself hear of them.
                id = sqlDB.insert("messenger_contactlist", null, values);
                break;
            case 673284:
                path = "contactlistrequests";
                id = sqlDB.insert("messenger_contactlistrequests", null, values);
                break;
            case 0x8703: {
                path = "aggregategroups";
                id = sqlDB.insert("aggregate_user_groups", null, values);
                break;
            }
            case 0x8627: {
                id = sqlDB.insert("aggregate_user_groupmembers", null, values);
                path = "aggregategroupmembers";


                // The join matches message addresses against these member columns, so a new member
                // row can change the join's result even though no message changed.
                getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);
                break;
            }


            case 7898043: {
                id = sqlDB.insert("aggregate_hashtags_groups", null, values);
                path = "aggregatehashtags";
                break;
            }
            case 79031: {
                id = sqlDB.insert("messenger_subscriptions", null, values);
                path = "subscriptions";
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Sent after the switch for every handled case, so each insert notifies its own Uri in
        // addition to any extra Uri the case notified.
        getContext().getContentResolver().notifyChange(uri, null);
        // Builds the new row's Uri from the case's path and the id that SQLiteDatabase.insert
        // returned: row 42 inserted into contactlist gives ".../contactlist/42". insert returns -1
        // when the row was not inserted, and that value goes into the Uri unchanged.
        return Uri.parse("content://com.drasarex.tana.aggregator.contentprovider/" + path + "/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Collection codes pass the selection straight to SQLiteDatabase.delete, where a null
        // selection deletes every row of the table. Item codes always restrict by _id.
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();
        int rowsDeleted = 0;
        String id;
        switch (uriType) {
            case 13224:
                // With a null or empty selection this removes every message row, and the join Uri
                // is notified below as well.
                rowsDeleted = sqlDB.delete("aggregatordetails", selection, selectionArgs);

                getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);



                break;
            case 0x6436:
                // For ".../aggregatordetails/7" with selection "read=1", the clause becomes "_id=7
                // and read=1", so row 7 is deleted only if read=1 holds. With an empty selection,
                // the arguments are dropped because the clause then has no placeholders.
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection))
                    rowsDeleted = sqlDB.delete("aggregatordetails", "_id=" + id, null);
                else
                    rowsDeleted = sqlDB.delete("aggregatordetails", "_id=" + id + " and " + selection, selectionArgs);

                // Deleting a message changes the group-members join, so its observers are told in
                // addition to the request Uri.
                getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);



                break;
            case 875786:
                rowsDeleted = sqlDB.delete("messenger_contactlist", selection, selectionArgs);
                break;
            case 97594:
                // Same pattern as the other item deletes: the path id is always part of the
                // clause, and the caller's selection narrows it further.
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("messenger_contactlist", "_id=" + id, null);
                } else {
                    rowsDeleted = sqlDB.delete("messenger_contactlist", "_id=" + id + " and " + selection, selectionArgs);
                }
                break;
            case 673284:
                rowsDeleted = sqlDB.delete("messenger_contactlistrequests", selection, selectionArgs);
                break;
            case 7989684:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("messenger_contactlistrequests", "_id=" + id, null);
                } else {
                    rowsDeleted = sqlDB.delete("messenger_contactlistrequests", "_id=" + id + " and " + selection, selectionArgs);
                }
                break;
            case 0x8703:
                rowsDeleted = sqlDB.delete("aggregate_user_groups", selection, selectionArgs);
                break;
            case 46890:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection))
                    rowsDeleted = sqlDB.delete("aggregate_user_groups", "_id=" + id, null);
                else
                    rowsDeleted = sqlDB.delete("aggregate_user_groups", "_id=" + id + " and " + selection, selectionArgs);
                break;
            case 0x8627:
                rowsDeleted = sqlDB.delete("aggregate_user_groupmembers", selection, selectionArgs);

                // Removing member rows can drop group columns from joined message rows, so the
                // join Uri is notified as well.
                getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);
                break;
            case 213890:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection))
                    rowsDeleted = sqlDB.delete("aggregate_user_groupmembers", "_id=" + id, null);
                else
                    rowsDeleted = sqlDB.delete("aggregate_user_groupmembers", "_id=" + id + " and " + selection, selectionArgs);

                getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);
                break;
            case 7898043:
                rowsDeleted = sqlDB.delete("aggregate_hashtags_groups", selection, selectionArgs);
                break;
            case 86534325:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("aggregate_hashtags_groups", "_id=" + id, null);
                } else {
                    rowsDeleted = sqlDB.delete("aggregate_hashtags_groups", "_id=" + id + " and " + selection, selectionArgs);
                }
                break;
            case 79031:
                rowsDeleted = sqlDB.delete("messenger_subscriptions", selection, selectionArgs);
                break;
            case 89421:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("messenger_subscriptions", "_id=" + id, null);
                } else {
                    rowsDeleted = sqlDB.delete("messenger_subscriptions", "_id=" + id + " and " + selection, selectionArgs);
                }
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Notifies the request Uri even when rowsDeleted is 0, so observers re-query after a
        // delete that matched nothing.
        getContext().getContentResolver().notifyChange(uri, null);
        // The count comes from SQLiteDatabase.delete and covers only rows of the one table named
        // in the case.
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {


        // Uses an if-chain over the same codes and tables as delete; an unmatched or join Uri
        // reaches the final else and throws.
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();
        int rowsUpdated = 0;
        // Read for every Uri, but only the item branches use it. For a collection Uri it holds the
        // table segment, such as "contactlist", and is ignored.
        String id = uri.getLastPathSegment();
        if (uriType == 13224) {
            // A null selection updates every row of the table with the given values.
            rowsUpdated = sqlDB.update("aggregatordetails", values, selection, selectionArgs);


            // The group-members join shows aggregatordetails columns, so changed message values
            // must reach its observers too.
            getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);



        } else if (uriType == 0x6436) {
            if (TextUtils.isEmpty(selection)) {
                // For ".../aggregatordetails/9" this becomes the clause "_id=9"; the caller's
                // arguments are passed only when a selection is present.
                rowsUpdated = sqlDB.update("aggregatordetails", values, "_id=" + id, null);
            } else {
                rowsUpdated = sqlDB.update("aggregatordetails", values, "_id=" + id + " and " + selection, selectionArgs);
            }


            getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);



        } else if (uriType == 875786) {
            rowsUpdated = sqlDB.update("messenger_contactlist", values, selection, selectionArgs);
        } else if (uriType == 97594) {
            if (TextUtils.isEmpty(selection)) {
                rowsUpdated = sqlDB.update("messenger_contactlist", values, "_id=" + id, null);
            } else {
                rowsUpdated = sqlDB.update("messenger_contactlist", values, "_id=" + id + " and " + selection, selectionArgs);
            }
        } else if (uriType == 673284) {
            rowsUpdated = sqlDB.update("messenger_contactlistrequests", values, selection, selectionArgs);
        } else if (uriType == 7989684) {
            if (TextUtils.isEmpty(selection)) {
                rowsUpdated = sqlDB.update("messenger_contactlistrequests", values, "_id=" + id, null);
            } else {
                rowsUpdated = sqlDB.update("messenger_contactlistrequests", values, "_id=" + id + " and " + selection, selectionArgs);
            }
        } else if (uriType == 0x8703) {
            rowsUpdated = sqlDB.update("aggregate_user_groups", values, selection, selectionArgs);
        } else if (uriType == 46890) {
            if (TextUtils.isEmpty(selection)) {
                rowsUpdated = sqlDB.update("aggregate_user_groups", values, "_id=" + id, null);
            } else {
                rowsUpdated = sqlDB.update("aggregate_user_groups", values, "_id=" + id + " and " + selection, selectionArgs);
            }
        } else if (uriType == 0x8627) {
            rowsUpdated = sqlDB.update("aggregate_user_groupmembers", values, selection, selectionArgs);

            // Changing member names or group fields changes which message rows the join matches,
            // so observers of the join are notified.
            getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);
        } else if (uriType == 213890) {
            if (TextUtils.isEmpty(selection)) {
                rowsUpdated = sqlDB.update("aggregate_user_groupmembers", values, "_id=" + id, null);
            } else {
                rowsUpdated = sqlDB.update("aggregate_user_groupmembers", values, "_id=" + id + " and " + selection, selectionArgs);
            }

            getContext().getContentResolver().notifyChange(aggregatorDetailsWithGroupMembersDetailsUri, null);
        } else if (uriType == 7898043) {
            rowsUpdated = sqlDB.update("aggregate_hashtags_groups", values, selection, selectionArgs);
        } else if (uriType == 86534325) {
            if (TextUtils.isEmpty(selection)) {
                rowsUpdated = sqlDB.update("aggregate_hashtags_groups", values, "_id=" + id, null);
            } else {
                rowsUpdated = sqlDB.update("aggregate_hashtags_groups", values, "_id=" + id + " and " + selection, selectionArgs);
            }
        } else if (uriType == 79031) {
            rowsUpdated = sqlDB.update("messenger_subscriptions", values, selection, selectionArgs);
        } else if (uriType == 89421) {
            if (TextUtils.isEmpty(selection)) {
                rowsUpdated = sqlDB.update("messenger_subscriptions", values, "_id=" + id, null);
            } else {
                rowsUpdated = sqlDB.update("messenger_subscriptions", values, "_id=" + id + " and " + selection, selectionArgs);
            }


        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Like delete, this notifies the request Uri even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);
        // The count comes from SQLiteDatabase.update for the single table of the matched branch.
        return rowsUpdated;
    }

    /**
     * Throws IllegalArgumentException when the projection names any column missing from this list.
     * A null projection skips the check, and an empty array passes it.
     */
    private void checkAggregatorDetailsProjection(String[] projection) {
        String[] available = {
                "_id",
                "date",
                "datemilli",
                "type",
                "typeextra",
                "thirdpartyid",
                "direction",
                "msg",
                "mediaremoteurl",
                "read",
                "readdate",
                "subject",
                "account",
                "accountname",
                "foldername",
                "address",
                "addresswithres",
                "deliverystatus",
                "medialocalurl",
                "mediatype",
                "packetid",
                "threadid",
                "contactname",
                "street",
                "suburb",
                "city",
                "country",
                "bankcountry",
                "bankbranch",
                "bankbranchcode",
                "bankaccountname",
                "bankaccountnumber",
                "bankname",
                "bankiban",
                "bankswift",
                "amount",
                "lat",
                "lon",
                "vcard"
        };
        // Example: {"_id","msg"} passes; {"_id","foo"} throws because "foo" is not in the
        // available set. Repeated names in the request collapse in the HashSet and make no
        // difference.
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Accepts the aggregatordetails columns plus those the group-members subquery exposes,
     * including groupmembers_id, which exists only through that subquery's alias.
     */
    private void checkGroupMembersDetailsProjection(String[] projection) {
        String[] available = {
                "groupcolor",
                "groupname",
                "othermembernames1",
                "othermembernames2",
                "othermembernames3",
                "othermembernames4",
                "membername",
                "groupmembers_id",


                "_id",
                "date",
                "datemilli",
                "type",
                "typeextra",
                "thirdpartyid",
                "direction",
                "msg",
                "mediaremoteurl",
                "read",
                "readdate",
                "subject",
                "account",
                "accountname",
                "foldername",
                "address",
                "addresswithres",
                "deliverystatus",
                "medialocalurl",
                "mediatype",
                "packetid",
                "threadid",
                "contactname",
                "street",
                "suburb",
                "city",
                "country",
                "bankcountry",
                "bankbranch",
                "bankbranchcode",
                "bankaccountname",
                "bankaccountnumber",
                "bankname",
                "bankiban",
                "bankswift",
                "amount",
                "lat",
                "lon",
                "vcard"
        };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Whitelist for both contact-list Uris. It lists the column names only, so it does not check
     * them against the table the helper creates.
     */
    private void checkContactListProjection(String[] projection) {
        String[] available = {
                "accounttype",
                "jid",
                "name",
                "_id",
                "avatar",
                "avatarhash",
                "jidwithres",
                "groupnames",
                "statusmsg"
        };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Whitelist for both contact-list-request Uris; any column outside these ten names is rejected
     * before the query runs.
     */
    private void checkContactListRequestsProjection(String[] projection) {
        String[] available = {
                "accounttype",
                "contactname",
                "jid",
                "avatar",
                "avatarhash",
                "status",
                "deliverystatus",
                "_id",
                "groupnames",
                "requesttype"
        };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Whitelist for the group Uris; only name, color and _id may be requested.
     */
    private void checkAggregateGroupsProjection(String[] projection) {
        String[] available = {
                "name",
                "color",
                "_id"
        };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Whitelist for the plain group-members Uris. It includes _id under its own name, since no
     * subquery renames it here.
     */
    private void checkAggregateGroupMembersProjection(String[] projection) {
        String[] available = {
                "groupname",
                "groupcolor",
                "membername",
                "othermembernames1",
                "othermembernames2",
                "othermembernames3",
                "othermembernames4",
                "_id"
        };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Whitelist for the hashtag Uris; the four names cover every column these Uris may return.
     */
    private void checkAggregateHashtagsProjection(String[] projection) {
        String[] available = {
                "address",
                "name",
                "color",
                "_id"
        };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Whitelist for the subscription Uris; a projection with any other name throws before the
     * table is read.
     */
    private void checkSubscriptionsProjection(String[] projection) {
        String[] available = {
                "deliverystatus",
                "direction",
                "jid",
                "read",
                "_id",
                "avatar",
                "subscriptionchoice"
        };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * The chat-contact join whitelist mixes aggregatordetails and messenger_contactlist columns.
     * The HashSet keeps a single "_id" entry, and the check tests names only, not which table a
     * name belongs to.
     */
    private void checkChatContactDetailsProjection(String[] projection) {
        String[] available = {
                "date",
                "deliverystatus",
                "address",
                "msg",
                "direction",
                "packetid",
                "read",
                "subject",
                "threadid",
                "_id",
                "addresswithres",
                "typeextra",
                "jid",
                "name",
                "_id",
                "avatar",
                "avatarhash",
                "jidwithres",
                "groupnames",
                "statusmsg"
        };
        // Same subset test as the other checks: null is allowed, and each requested name must be
        // one of the listed strings.
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            //Check if all requested columns are available. Subset relation
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }
}
