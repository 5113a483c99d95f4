/*
 * Shows the roster's groups as a multiple-choice list, with one contact's groups checked, plus a
 * text field for adding group names. The contact comes from the "contact" extra in onCreate. The
 * roster arrives later, when GroupListServiceConnection binds in onResume and calls
 * populateGroups. Because onPause unbinds, each resume binds again and reloads the list. Enter in
 * the text field goes to GroupListKeyListener, which adds to groupAdapter.
 */
package com.drasarex.project.beem.ui;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasarex.project.beem.service.Contact;
import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;

import java.util.ArrayList;
import java.util.List;

public class GroupList extends ListActivity {

    /**
     * Kept apart from contact because populateGroups fetches the contact again by this JID.
     */
    String contactJid;
    private Contact contact;
    /**
     * Rebuilt by each populateGroups call, so typed names survive a reload only if the roster
     * returns them.
     */
    ArrayAdapter<String> groupAdapter;
    TextView groupInput;
    /**
     * facade and roster are set by GroupListServiceConnection on connect and nulled on disconnect.
     */
    AggregatorFacade facade;
    RosterInterface roster;
    private final static Intent aggregatorIntent = new Intent();
    private final ServiceConnection connection = new GroupListServiceConnection(this);
    private final List<String> groupNames = new ArrayList<String>();

    static {
        aggregatorIntent.setComponent(new ComponentName("com.drasarex.tana",
                "com.drasarex.tana.aggregator.service.AggregatorManagementService"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.group_list);

        // The starting intent must carry a "contact" parcelable, since getJID is called on it at
        // once.
        contact = getIntent().getParcelableExtra("contact");
        contactJid = contact.getJID();

        ListView listView = getListView();

        listView.setItemsCanFocus(false);
        // Rows take no focus so their clicks reach the list, and multiple choice lets several
        // groups be checked at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView.setOnItemClickListener(new GroupListItemClickListener(this));

        groupInput = (TextView) findViewById(R.id.GroupListText);
        groupInput.setOnKeyListener(new GroupListKeyListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
        bindService(new Intent(this, AggregatorManagementService.class), this.connection, 1);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the bind in onResume; the next resume binds again and reloads the groups.
        unbindService(this.connection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * Called from the service connection once roster is set. groupNames is cleared first, so each
     * reconnect loads the groups afresh.
     */
    final void populateGroups() {
        try {
            groupNames.clear();
            for (String group : roster.getGroups()) {
                groupNames.add(group);
            }
            // This layout gives each row a check mark driven by the list's checked state.
            groupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, groupNames);
            setListAdapter(groupAdapter);
            contact = roster.getContact(this.contactJid);
            // The contact's own groups are checked; a contact not in the roster has none.
            for (String group : roster.getGroups()) {
                // getPosition finds each group's row, since the adapter rows follow the order of
                // the first getGroups call.
                getListView().setItemChecked(groupAdapter.getPosition(group), contact != null && contact.getGroups().contains(group));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
