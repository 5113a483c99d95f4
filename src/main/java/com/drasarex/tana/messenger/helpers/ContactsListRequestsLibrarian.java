/*
 * Queues contact-list and profile changes by inserting rows into the aggregator's
 * contact-list-requests table through the content resolver. Each row is tagged with a requesttype
 * such as addcontact, deletecontact or addgroup. Contact and group requests start with
 * deliverystatus "pending", and the row id taken from the returned Uri goes back to the caller.
 * updatemessengercontactrequest later sets that same id to "delivered". Every method is
 * synchronized on the instance, and any exception inside a try block is swallowed, so the caller
 * gets null rather than an exception.
 */
package com.drasarex.tana.messenger.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

public class ContactsListRequestsLibrarian
{
    /**
     * Context whose content resolver performs every insert and update; the constructor stores
     * whatever is passed without checking it.
     */
    private Context mContext;

    public ContactsListRequestsLibrarian(Context applicationContext)
    {
        mContext = applicationContext;
    }


    /**
     * Returns the new row id, read as the last path segment of the Uri from insert. It returns
     * null when jid is null or empty, or when anything in the try block throws, including a null
     * Uri from insert. contactname may be null and is stored as given.
     */
    public synchronized String addmessengercontactrequest(String jid, String contactname, String[] groupnames)
    {
        String contactrequestid = null;
        if (!TextUtils.isEmpty(jid))
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("jid", jid);
                values.put("deliverystatus",
                           "pending");
                values.put("requesttype", "addcontact");
                values.put("contactname", contactname);
                if (groupnames != null)
                {
                    // comma-separated list of group names
                    String groupnamefield = null;
                    // Joins the names in order, so {"Work","Family"} becomes "Work,Family". While
                    // the joined text is still empty, the next name replaces it instead of being
                    // appended, so {"", "Family"} yields "Family". An empty array leaves the field
                    // null.
                    for (int i = 0; i < groupnames.length; i++)
                    {
                        if (TextUtils.isEmpty(groupnamefield))
                        {
                            groupnamefield = groupnames[i];
                        }
                        else
                        {
                            groupnamefield = groupnamefield.concat(",").concat(groupnames[i]);
                        }
                    }
                    // When groupnames itself is null this column is left out of values, whereas an
                    // empty array writes a null value.
                    values.put("groupnames", groupnamefield);
                }
                Uri uriresult = mContext.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, values);
                contactrequestid = uriresult.getLastPathSegment();
            }
            catch (Exception e)
            {

            }
        }
        return contactrequestid;
    }

    /**
     * Both jid and contactname must be non-empty; otherwise nothing is inserted and null is
     * returned.
     */
    public synchronized String setnamemessengercontactrequest(String jid, String contactname)
    {
        String contactrequestid = null;
        if (!TextUtils.isEmpty(jid) && !TextUtils.isEmpty(contactname))
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("jid", jid);
                values.put("deliverystatus",
                           "pending");
                values.put("requesttype",
                           "contactsetname");
                values.put("contactname", contactname);
                Uri uriresult = mContext.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, values);
                contactrequestid = uriresult.getLastPathSegment();
            }
            catch (Exception e)
            {

            }
        }
        return contactrequestid;
    }

    /**
     * Stores only jid and the "deletecontact" type. The returned id is what
     * updatemessengercontactrequest matches against _id.
     */
    public synchronized String deletemessengercontactrequest(String jid)
    {
        String contactrequestid = null;
        if (!TextUtils.isEmpty(jid))
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("jid", jid);
                values.put("deliverystatus",
                           "pending");
                values.put("requesttype",
                           "deletecontact");
                Uri uriresult = mContext.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, values);
                contactrequestid = uriresult.getLastPathSegment();
            }
            catch (Exception e)
            {

            }
        }
        return contactrequestid;
    }

    /**
     * Only groupname is null-checked, so an empty name passes and jid is stored as given.
     * groupnames holds this single name rather than a comma-joined list.
     */
    public synchronized String assigntogroupmessengercontactrequest(String groupname,String jid)
    {
        String contactrequestid = null;
        if (groupname != null)
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("jid", jid);
                values.put("deliverystatus",
                           "pending");
                values.put("requesttype",
                           "assigncontacttogroup");
                values.put("groupnames",groupname);
                Uri uriresult = mContext.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, values);
                contactrequestid = uriresult.getLastPathSegment();
            }
            catch (Exception e)
            {

            }
        }
        return contactrequestid;
    }

    /**
     * Same row shape as assigntogroupmessengercontactrequest; the two differ only in the
     * requesttype value.
     */
    public synchronized String removefromgroupmessengercontactrequest(String groupname,String jid)
    {
        String contactrequestid = null;
        if (groupname != null)
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("jid", jid);
                values.put("deliverystatus",
                           "pending");
                values.put("requesttype",
                           "removecontactfromgroup");
                values.put("groupnames",groupname);
                Uri uriresult = mContext.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, values);
                contactrequestid = uriresult.getLastPathSegment();
            }
            catch (Exception e)
            {

            }
        }
        return contactrequestid;
    }

    /**
     * Group requests carry no jid and put the name in the groupnames column. A null or empty name
     * returns null without inserting.
     */
    public synchronized String addmessengergrouprequest(String groupname)
    {
        String contactrequestid = null;
        if (!TextUtils.isEmpty(groupname))
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("groupnames", groupname);
                values.put("deliverystatus",
                           "pending");
                values.put("requesttype", "addgroup");
                Uri uriresult = mContext.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, values);
                contactrequestid = uriresult.getLastPathSegment();
            }
            catch (Exception e)
            {

            }
        }
        return contactrequestid;
    }


    /**
     * Has no input guard and sets no deliverystatus, unlike the contact and group requests, so a
     * null status is still inserted.
     */
    public synchronized String addstatusupdaterequest (String status)
    {
        String contactrequestid = null;
        try
        {
            ContentValues values = new ContentValues();
            values.put("status",status);
            values.put("requesttype",
                       "updatemystatus");
            Uri uriresult = mContext.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, values);
            contactrequestid = uriresult.getLastPathSegment();
        }
        catch (Exception e)
        {

        }
        return contactrequestid;
    }

    /**
     * Stores the raw image bytes in the avatar column next to jid. Like addstatusupdaterequest, it
     * sets no deliverystatus.
     */
    public synchronized String addavatarupdaterequest (String jid, byte[] datapic)
    {
        String contactrequestid = null;
        try
        {
            ContentValues values = new ContentValues();
            values.put("avatar",datapic);
            values.put("jid", jid);
            values.put("requesttype",
                       "updatemyavatar");
            Uri uriresult = mContext.getContentResolver().insert(AggregatorContentProvider.contactListRequestsUri, values);
            contactrequestid = uriresult.getLastPathSegment();
        }
        catch (Exception e)
        {

        }
        return contactrequestid;
    }


    /**
     * Matches a single row by _id against requestid, the value returned by one of the add methods.
     * A null or empty id does nothing, and nothing reports whether any row matched.
     */
    public synchronized void updatemessengercontactrequest(String requestid)
    {
        if (!TextUtils.isEmpty(requestid))
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("deliverystatus",
                           "delivered");
                mContext.getContentResolver().update(AggregatorContentProvider.contactListRequestsUri, values,
                                                     "_id=?", new String[]{requestid});
            }
            catch (Exception e)
            {

            }
        }
    }
}
