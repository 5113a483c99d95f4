/*
 * Tests the group member dialogs: GeneralDialogFragmentActivity opens the aggregatorgroup fragment
 * for one group name and colour in add, view or remove mode. A member is added by handing the
 * fragment a contact picker result, and the count of member rows in the aggregator provider shows
 * the outcome. addTendai is the setup step shared by the view and remove tests.
 */
package com.drasarex.tana.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.GroupStore;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Adding, viewing and removing a group's members on the group content dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GroupContentScreensTest {

    /**
     * The colour is the decimal string of a signed int; 0xFF1565C0 has its top bit set, so the
     * string is negative and starts with "-".
     */
    private static final String COLOR = String.valueOf(0xFF1565C0);

    private static GeneralDialogFragmentActivity dialog(String type) {
        Intent intent = new Intent().putExtra("fragtype", "aggregatorgroup").putExtra("type", type)
                .putExtra("groupname", "Family").putExtra("groupcolor", COLOR);
        return Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup().get();
    }

    // the chat contact picker's answer (request 424) for one address
    private static void pickChat(GeneralDialogFragmentActivity activity, String address) {
        // Handed straight to the fragment with request code 424 and RESULT_OK, the way the
        // picker's answer would arrive.
        Intent picked = new Intent().putExtra("address", address).putExtra("name", "Tendai");
        activity.getSupportFragmentManager().findFragmentById(R.id.content).onActivityResult(424, Activity.RESULT_OK, picked);
        // Idling lets any work the result posts to the main thread finish before the next step.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts member rows for the group whose member name is the lower-case local part of the
     * picked address, not the capitalised picked name.
     */
    private static int members() {
        Context context = RuntimeEnvironment.getApplication();
        Cursor cursor = context.getContentResolver().query(AggregatorContentProvider.aggregateGroupMembersUri, null,
                "groupname =? and membername =?", new String[]{"Family", "tendai"}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static GeneralDialogFragmentActivity addTendai() {
        GeneralDialogFragmentActivity add = dialog("add");
        pickChat(add, "tendai@taname");
        // Update saves the picked member and finishes the dialog.
        add.findViewById(R.id.update).performClick();
        return add;
    }

    @Test
    public void addStoresThePickedMember() {
        GeneralDialogFragmentActivity add = addTendai();
        assertEquals(1, members());
        assertTrue(add.isFinishing());
    }

    @Test
    public void viewShowsTheMembers() {
        // The group row is created first so the view dialog has a group to show.
        new GroupStore(RuntimeEnvironment.getApplication()).ensureGroup("Family", COLOR);
        addTendai();
        GeneralDialogFragmentActivity view = dialog("view");
        TagGroup tags = (TagGroup) view.findViewById(R.id.groupmembers);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Exactly one tag per stored member, labelled with the member name.
        assertEquals(1, tags.getChildCount());
        assertEquals("tendai", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void removeDeletesTheMember() {
        addTendai();
        GeneralDialogFragmentActivity remove = dialog("remove");
        // the member as picked from the screen's suggestions
        ((ContactsCompletionView) remove.findViewById(R.id.MultiAutoCompleteTextView1))
                .addObject(new ContactToken("Tendai", "tendai@taname", null, null));
        // Idling lets the token added above be processed before update reads the field.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        remove.findViewById(R.id.update).performClick();
        // No member rows remain after update.
        assertEquals(0, members());
    }
}
