/*
 * Shows the aggregator's contact list, filtered by a name search, and offers alias, subscription
 * and delete dialogs for a contact from a long-press menu. Rows come from
 * AggregatorContentProvider.contactListUri through a single CursorLoader with id 12854023.
 * onCreateLoader builds the query, onLoadFinished and onLoaderReset hand the cursor to the
 * adapter, and onQueryTextChange restarts the loader with a new pattern. The aggregator management
 * service is bound in onResume and unbound in onPause, which also nulls the service fields. A
 * receiver for MessengerConnectionSuccessful is registered in onCreateView and released in
 * onDestroy.
 */
package com.drasarex.project.beem.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.project.beem.ui.dialogs.builders.AliasDialogBuilder;
import com.drasarex.project.beem.ui.dialogs.builders.DeleteContactDialogBuilder;
import com.drasarex.project.beem.ui.dialogs.builders.ResendSubscriptionDialogBuilder;
import com.drasarex.tana.R;
import com.drasarex.tana.adapter.ChatCursorAdapter;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.avatar.UnreadCountLoader;
import com.drasarex.tana.dashlayout.DashLayoutObject;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import java.util.ArrayList;

public class chatcontacts_fragment extends Fragment implements
        LoaderManager.LoaderCallbacks,
        SearchView.OnQueryTextListener
{
    private UnreadCountLoader contactImageCache;
    private AvatarLoader avatarLoader;
    private ListView contactList;
    private ChatCursorAdapter contactAdapter;
    private String searchQuery;
    /**
     * Makes sure the contactpicker extra is read at most once per instance, even if the view is
     * created again.
     */
    private boolean pickerHandled = false;
    private SearchView searchView;
    /**
     * Set by onCreateContextMenu for the long-pressed row and read by onContextItemSelected, so
     * they carry the contact between the two callbacks.
     */
    private String contactName, jidWithResource, jid, accountType;
    /**
     * Value of the activity's contactpicker extra, or null when the extra is absent.
     */
    String contactPicker;
    private final ContactItemClickListener itemClickListener = new ContactItemClickListener(this);
    private Toolbar toolbar;
    private ArrayList<DashLayoutObject> selectedItems = new ArrayList<DashLayoutObject>();
    private SharedPreferences preferences;
    /**
     * This field and the two service fields below are set to null in onPause, so any code that
     * uses them after a pause sees null.
     */
    ChatManager subscriptionHolder;
    /**
     * Registered in onCreateView and unregistered in onDestroy only if it was registered, since
     * unregister throws for a receiver that was never registered.
     */
    private BroadcastReceiver receiver = new ContactsConnectionReceiver(this);
    private boolean receiverRegistered;
    AggregatorFacade subscriptionService;
    RosterInterface contactService;
    /**
     * Holds the result of bindService; it guards both the bind in onResume and the unbind in
     * onPause, since unbinding an unbound connection throws.
     */
    boolean bound;
    /**
     * Built once in the static block below and shared by every instance.
     */
    static final Intent serviceIntent = new Intent();

    final ServiceConnection serviceConnection = new ContactsServiceConnection(this);
    LinearLayout contentView;

    static {
        // An explicit component plus an action names the AggregatorManagementService to bind.
        serviceIntent.setComponent(new ComponentName("com.drasarex.tana",
                "com.drasarex.tana.aggregator.service.AggregatorManagementService"));
        serviceIntent.setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");
    }

    /**
     * The raw LoaderCallbacks type passes data as Object; it is cast to Cursor and routed by
     * loader id.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        swapCursor(loader, (Cursor)data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
        // A false return from bindService keeps bound false, so the bind is tried again on the
        // next resume.
        if(!bound) {
            bound = getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuInflater mi = inflater;
        mi.inflate(R.menu.profilesearch, menu);

        final MenuItem menuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Each text change goes to onQueryTextChange, since this fragment is the listener.
        searchView.setQueryHint("Enter Friend's Full Name");
        searchView.setOnQueryTextListener(this);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean rc = true;
        // The search item expands the SearchView and is reported as handled; other items go to
        // super.
        switch (item.getItemId()) {

            case R.id.menu_search:
                searchView.setIconified(false);
                break;
            default:
                rc = super.onOptionsItemSelected(item);
        }
        return rc;
    }



    @Override()
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.contactlist_context, menu);

        // The row id of the long-pressed list item is matched against the provider's _id column.
        String id = String.valueOf(((AdapterView.AdapterContextMenuInfo)menuInfo).id);
        String[] projection = new String[]{"jid", "accounttype", "jidwithres", "name"};
        Cursor cur = getActivity().getContentResolver().query(AggregatorContentProvider.contactListUri, projection, "_id=?", new String[]{id}, null);
        // If no row matches, the fields are cleared so no action or header uses an earlier
        // contact.
        if(cur.moveToFirst()){

            contactName = cur.getString(cur.getColumnIndex("name"));
            jidWithResource = cur.getString(cur.getColumnIndex("jidwithres"));
            jid = cur.getString(cur.getColumnIndex("jid"));
            accountType = cur.getString(cur.getColumnIndex("accounttype"));
        }else{
            contactName = null;
            jidWithResource = null;
            jid = null;
            accountType = null;
        }
        try{
            cur.close();
        }catch (Exception ex){}
        // With no matching row, the header title is null.
        menu.setHeaderTitle(contactName);

    }




    @Override()
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean rc = true;
        // A null jid, left when no row matched, sends every item to super.
        if(jid != null){
            if(item.getItemId() == R.id.contact_list_context_menu_user_info){
                item.getSubMenu().setHeaderTitle(contactName);
            }else  if (item.getItemId() == R.id.contact_list_context_menu_userinfo_alias){
                // The dialog builders receive the service fields as they are now, and onPause sets
                // those fields to null.
                AliasDialogBuilder builder = new AliasDialogBuilder(getActivity(), contactService, jid, contactName);
                builder.create().show();
            }else if (item.getItemId() == R.id.contact_list_context_menu_userinfo_subscription){
                ResendSubscriptionDialogBuilder builder = new ResendSubscriptionDialogBuilder(getActivity(), subscriptionService, jid);
                builder.create().show();
            }else if (item.getItemId() == R.id.contact_list_context_menu_userinfo_delete){

                DeleteContactDialogBuilder builder = new DeleteContactDialogBuilder(getActivity(), contactService, jid);
                builder.create().show();
            }else if (item.getItemId() == R.id.contact_list_invite){
                // handled, nothing further to do

            }else{
                rc = super.onContextItemSelected(item);
            }

        }else{
            rc = super.onContextItemSelected(item);
        }
        return rc;
    }





    /**
     * Runs after onCreateView has assigned contactList, which the adapter and listeners are
     * attached to here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        avatarLoader = new AvatarLoader(getActivity(), getResources().getDrawable(R.drawable.picture_blank_square));
        contactImageCache = new UnreadCountLoader(getActivity());
        contactAdapter = new ChatCursorAdapter(getActivity(), null, avatarLoader, contactImageCache,
                R.layout.chatcontact_item, new String[]{"name"}, new int[]{R.id.ContactName});
        contactList.setOnItemClickListener(itemClickListener);
        registerForContextMenu(contactList);
        contactList.setAdapter(contactAdapter);
        // Null args make onCreateLoader build the unfiltered query sorted by name.
        getLoaderManager().initLoader(12854023, null, this);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container there is no view, so no layout, receiver or list is set up and null is
        // returned.
        if (container == null) {
            return null;
        }
        contentView = (LinearLayout) inflater.inflate(R.layout.chatcontactlist, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            ((GeneralFragmentActivity)getActivity()).setSupportActionBar(toolbar);

            toolbar.setTitleTextColor(getActivity().getResources().getColor(R.color.white));
            toolbar.setTitle(getActivity().getString(R.string.Messenger));


        }
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver.
        getActivity().registerReceiver(receiver, new IntentFilter("MessengerConnectionSuccessful"), Context.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
        contactList = (ListView)contentView.findViewById(R.id.contactlist);
        Bundle bundle = getActivity().getIntent().getExtras();
        // An error while reading the extra is dropped and leaves pickerHandled false, so the read
        // is tried again on the next call.
        if(bundle != null && !pickerHandled){
            try{
                contactPicker = bundle.getString("contactpicker");
                pickerHandled = true;
            }catch (Exception ex){

            }
        }

        return contentView;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Unbinding here pairs with the bind in onResume, so the service is bound only while the
        // fragment is resumed.
        if(bound){
            getActivity().unbindService(serviceConnection);
            bound = false;
        }
        subscriptionService = null;
        contactService = null;
        subscriptionHolder = null;
    }

    public void onDestroy(){

        super.onDestroy();
        // The avatar and unread-count loaders created in onActivityCreated are quit here.
        avatarLoader.quit();
        contactImageCache.quit();
        if(receiverRegistered) {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        Log.e("ContactList", "onDestroy activity");
    }





    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        CursorLoader loader = null;
        // Any other loader id returns null.
        switch (id )
        {
            case 12854023:
                // Only args typed contact use the search text; a null searchQuery or other args
                // give the whole list.
                if(args != null && args.getString("type").equalsIgnoreCase("contact"))
                {
                    if(searchQuery != null)
                    {
                        // The query is wrapped in % wildcards, so "ann" becomes "%ann%" and
                        // matches a name such as "Joanna".
                        String pattern = '%' + searchQuery + '%';
                        loader = new CursorLoader(getActivity(), AggregatorContentProvider.contactListUri, null, "name like ?", new String[]{pattern},"name" + " ASC");
                    }else{
                        loader = new CursorLoader(getActivity(), AggregatorContentProvider.contactListUri, null, null, null, "name" + " ASC");
                    }
                }else {
                    loader = new CursorLoader(getActivity(), AggregatorContentProvider.contactListUri, null, null, null, "name" + " ASC");
                }
        }
        return loader;
    }

    public void swapCursor(Loader<Cursor> loader, Cursor data)
    {
        switch (loader.getId())
        {
            // Cursors from other loader ids are ignored, and any exception from the swap is
            // dropped.
            case 12854023: try{contactAdapter.swapCursor(data);}catch (Exception ex){};
        }
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
        switch (loader.getId())
        {
            // Passing null drops the adapter's reference to the cursor the loader is about to
            // close.
            case 12854023: try{contactAdapter.swapCursor(null);}catch (Exception ex){};
        }
    }

    @Override
    public boolean onQueryTextChange(String query)
    {

        // An empty query is stored as null so the loader lists every contact; it is set before the
        // restart because onCreateLoader reads this field.
        searchQuery = TextUtils.isEmpty(query) ? null : query;
        Bundle args = new Bundle();
        args.putString("type", "contact");
        // restartLoader is used rather than initLoader, since initLoader would keep the existing
        // loader and its old query.
        getLoaderManager().restartLoader(12854023, args, this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false lets the SearchView handle submission itself; filtering already happens
        // on each text change.
        return false;
    }
}
