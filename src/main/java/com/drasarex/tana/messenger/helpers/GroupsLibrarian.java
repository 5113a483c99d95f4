/*
 * Maintains the aggregator's group table and group-member table through the content resolver and
 * keeps them in step: deleting or renaming a group also deletes or rewrites the member rows that
 * carry its name. Creating a group or adding a member first queries for an existing row and
 * inserts only when none is found, so repeated calls add no duplicates. A member added by phone
 * number gets several alternative spellings of the number stored alongside it. All methods are
 * synchronized, and exceptions inside the try blocks are either swallowed or printed.
 */
package com.drasarex.tana.messenger.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.AggregatorTableValues;
import com.drasarex.tana.compression.EmailChecker;

import java.util.Random;

public class GroupsLibrarian
{
    private Context mContext;


    /**
     * Set only when the constructor's context is a TanaApplication; otherwise it stays null.
     */
    private TanaApplication mApplication;

    /**
     * Constructor.
     *
     * @param applicationContext the application context
     */
    public GroupsLibrarian(Context applicationContext)
    {
        mContext = applicationContext;
        if (mContext instanceof TanaApplication)
        {
            mApplication = (TanaApplication) mContext;
        }
    }


    public synchronized void creategroup(String groupname, String groupcolor)
    {
        if (groupname != null)
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("name", groupname);
                Random random = new Random();
                // Adds three draws in 0..111, weighted by 1, 0xFF and 0xFFFF, then subtracts
                // 0x01000000. Draws 1, 1 and 1 give 1 + 255 + 65535 − 16777216 = −16711425, stored
                // as the string "-16711425".
                int randomcolor = random.nextInt(112) + (random.nextInt(112) * 0x000000FF) + (random.nextInt(112) * 0x0000FFFF) - 0x01000000;
                // The random value is used only when no color was supplied; a supplied color
                // string is stored unchanged.
                if (TextUtils.isEmpty(groupcolor))
                {
                    groupcolor = String.valueOf(randomcolor);
                }
                values.put("color", groupcolor);
                String[] multiproject = {"_id"};
                String selectioncolumn = "name =?";
                String[] selectionargs = {groupname};
                // Fetches only the _id of any group already using this name. The insert runs only
                // when that cursor is empty, so a repeated creategroup keeps the first row and its
                // color.
                Cursor dataquery = mContext.getContentResolver().query(AggregatorContentProvider.aggregateGroupsUri, multiproject, selectioncolumn, selectionargs, null);
                if (!dataquery.moveToFirst())
                {
                    mContext.getContentResolver().insert(AggregatorContentProvider.aggregateGroupsUri, values);
                }
                dataquery.close();
            }
            catch (Exception e)
            {

            }
        }
    }

    public synchronized void deletegroup(String groupname)
    {
        if (groupname != null)
        {
            try
            {
                // Removes the group row first, then every member row tagged with that name. If the
                // first delete throws, the member rows stay as they were.
                mContext.getContentResolver().delete(AggregatorContentProvider.aggregateGroupsUri, "name =?", new String[]{groupname});
                mContext.getContentResolver().delete(AggregatorContentProvider.aggregateGroupMembersUri, "groupname =?", new String[]{groupname});
            }
            catch (Exception e)
            {

            }
        }
    }

    public synchronized void renamegroup(String oldgroupname, String newgroupname, String groupcolor)
    {
        if ((oldgroupname != null) && (newgroupname != null))
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("name", newgroupname);
                Random random = new Random();
                int randomcolor = random.nextInt(112) + (random.nextInt(112) * 0x000000FF) + (random.nextInt(112) * 0x0000FFFF) - 0x01000000;
                // A null or empty color is replaced by a fresh random one, so renaming without a
                // color also recolors the group in both tables.
                if (TextUtils.isEmpty(groupcolor))
                {
                    groupcolor = String.valueOf(randomcolor);
                }
                values.put("color", groupcolor);
                // Both tables are matched by the old name: the group row gets the new name and
                // color, then each member row's groupname and groupcolor are rewritten so
                // membership follows the rename.
                mContext.getContentResolver().update(AggregatorContentProvider.aggregateGroupsUri, values, "name =?", new String[]{oldgroupname});
                ContentValues nvalues = new ContentValues();
                nvalues.put("groupname", newgroupname);
                nvalues.put("groupcolor", groupcolor);
                mContext.getContentResolver().update(AggregatorContentProvider.aggregateGroupMembersUri, nvalues, "groupname =?", new String[]{oldgroupname});

            }
            catch (Exception e)
            {

            }
        }
    }

    public synchronized void addgroupcontents(String groupname, String groupcolor, String contactjid)
    {
        if ((!TextUtils.isEmpty(groupname)) && (!TextUtils.isEmpty(contactjid)))
        {
            ContentValues values = new ContentValues();
            // The stripped address becomes membername, which the duplicate check and
            // removegroupcontents match against.
            String cleanaddress = contactjid.replace("@taname", "");
            EmailChecker validator = new EmailChecker();
            if (!validator.isEmail(cleanaddress))
            {
                // Punctuation and spaces are removed only to test for an all-digit number; "+1
                // (555) 010-2000" becomes "15550102000" and counts as one. The stored membername
                // keeps the original punctuation.
                String cleanedstring = cleanaddress.replace("+", "").replace("-", "").replace("(", "");
                cleanedstring = cleanedstring.replace(")", "").replace(" ", "");
                boolean isnumber = TextUtils.isDigitsOnly(cleanedstring);
                //check if it is numeric
                if (isnumber)
                {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    try
                    {
                        //store the number in its alternative forms
                        String formattednumber = AggregatorTableValues.getphonenumberformatted(cleanaddress, mContext);
                        values.put("othermembernames1", formattednumber);
                        // Each form derives from the formatted number: if it were "+4412345",
                        // othermembernames2 gets "4412345" and othermembernames4 gets "004412345".
                        cleanedstring = formattednumber.replace("+", "");
                        values.put("othermembernames2", cleanedstring);
                        cleanedstring = "00".concat(cleanedstring);
                        values.put("othermembernames4", cleanedstring);
                        // Parsing uses an empty default region, so the formatted number must carry
                        // its own country code. On any failure the trace is printed, and forms
                        // already put stay in values.
                        Phonenumber.PhoneNumber numtemp = phoneUtil.parse(formattednumber, "");
                        cleanedstring = phoneUtil.format(numtemp, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                        if (!TextUtils.isEmpty(cleanedstring))
                        {
                            cleanedstring = cleanedstring.replace(" ", "");
                            values.put("othermembernames3", cleanedstring);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            try
            {
                values.put("membername", cleanaddress);
                values.put("groupname", groupname);
                values.put("groupcolor", groupcolor);
                String whereclause = "groupname =? and membername =?";
                String[] args = {groupname, cleanaddress};
                // Inserts only when no row has this exact group and member, so an existing member
                // keeps its old alternative forms and color.
                Cursor dataquery = mContext.getContentResolver().query(
                        AggregatorContentProvider.aggregateGroupMembersUri, null, whereclause, args, null);
                if (!dataquery.moveToFirst())
                {
                    mContext.getContentResolver().insert(AggregatorContentProvider.aggregateGroupMembersUri, values);
                }
                try
                {
                    dataquery.close();
                } catch (Exception e)
                {

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }



    public synchronized void removegroupcontents(String groupname, String contactjid)
    {
        if((!TextUtils.isEmpty(groupname))&&(!TextUtils.isEmpty(contactjid)))
        {
            // Uses the same "@taname" stripping as addgroupcontents so it matches the stored
            // membername. The query only gates the delete, which reuses the identical where clause
            // and arguments.
            String cleanaddress = contactjid.replace("@taname", "");
            try
            {
                String whereclause = "groupname =? and membername =?";
                String[] args = {groupname,cleanaddress};
                Cursor dataquery = mContext.getContentResolver().query(
                        AggregatorContentProvider.aggregateGroupMembersUri, null, whereclause, args, null);
                if (dataquery.moveToFirst())
                {
                    mContext.getContentResolver().delete(AggregatorContentProvider.aggregateGroupMembersUri,
                            whereclause, args);
                }
                try
                {
                    dataquery.close();
                }
                catch(Exception e)
                {

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }
    }
}
