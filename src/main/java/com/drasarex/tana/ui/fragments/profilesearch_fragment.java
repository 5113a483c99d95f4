/*
 * Fragment that searches for friends by full name. onCreateView inflates the result list, reads
 * the stored username, password and device id, and registers a receiver for
 * MessengerConnectionSuccessful broadcasts, which onDestroy unregisters. onResume binds the
 * aggregator management service, and onPause unbinds it and clears the aggregatorService and
 * beemServiceConnector references. Submitting a non-empty query clears the results and shows a
 * cancellable progress dialog. It then stores a new SearchResultHandler in searchHandler and
 * starts a SearchThread. showResultDialog then either offers a friend request or shows a plain
 * message.
 */
package com.drasarex.tana.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.project.beem.service.BeemService;
import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.json.JSONObject;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Profile search fragment
 * searches for Tana friends by name
 */
public class profilesearch_fragment extends Fragment implements OnQueryTextListener {

	private ListView contactList;

	private SearchView searchView;

	/**
	 * Explicit intent that names the aggregator management service by package and class and
	 * carries its START action. It is shared by all instances and used by onResume to bind.
	 */
	static final Intent aggregatorManagementIntent = new Intent();
	static {
		aggregatorManagementIntent.setComponent(new ComponentName("com.drasarex.tana",
				"com.drasarex.tana.aggregator.service.AggregatorManagementService"));
		aggregatorManagementIntent.setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");		
	}

	/**
	 * Records whether bindService was called, so onResume binds only once and onPause unbinds only
	 * a live binding.
	 */
	boolean serviceBound;
	boolean receiverRegistered;
	BeemService beemService;
	RosterInterface beemServiceConnector;
	AggregatorFacade aggregatorService;

	/**
	 * Rows shown through contactAdapter. searchContacts empties this list before each new search.
	 */
	final List<ContactEntry> contacts = new ArrayList<ContactEntry>();
	ContactListAdapter contactAdapter = new ContactListAdapter(this);
	boolean searching;
	String searchText;
	MaterialDialog searchDialog;
	String dialogTitle;
	String dialogMessage;

	Handler searchHandler;
	private Toolbar toolbar;

	// device id
	String deviceId;
	// shared preferences
	String username;
	String password;
	
	String friendName;
	String friendPhone;
	private final ContactItemClickListener itemClickListener = new ContactItemClickListener(this);
	
	// vcard
	VCard vCard;
	final Map<String, Drawable> photoCache = new HashMap<String, Drawable>();
	final ServiceConnection serviceConnection = new SearchServiceConnection(this);	

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver registered in onCreateView; that registration is skipped when
		// container is null, and then nothing is unregistered.
		if (receiverRegistered) {
			getActivity().unregisterReceiver(smsReceiver);
			receiverRegistered = false;
		}

		Log.e("Universe", "onDestroy activity");
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!serviceBound) {
			getActivity().bindService(aggregatorManagementIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			serviceBound = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(serviceBound) {
			getActivity().unbindService(serviceConnection);
			serviceBound = false;
		}
		// These are cleared even when no binding existed, so any code reading them after a pause
		// sees null rather than an interface from the old binding.
		aggregatorService = null;
		beemServiceConnector = null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Sends the JSON as a form field named message and parses the reply body as JSON. It returns
	 * null for a non-2xx status or for any exception, such as a connect taking over 4 seconds or a
	 * body that is not JSON. The call blocks on execute, so it cannot run on the Android main
	 * thread.
	 */
	public JSONObject postJson(String url, JSONObject jsonObject) {
		try {

			// create a new okhttp client with a connect timeout
			final OkHttpClient client = new OkHttpClient();

			client.setConnectTimeout(4, TimeUnit.SECONDS);

			RequestBody requestBody = null;

			requestBody = new FormEncodingBuilder().add("message", jsonObject.toString()).build();

			Request request = new Request.Builder()
			.url(url)
			.header("Content-type", "application/json; charset=iso-8859-1")
			.post(requestBody)
			.build();

			Response response  = client.newCall(request).execute();

			if (response.isSuccessful()) {
				// get server response in string format
				String loginResponse = response.body().string();

				// create a JSON object from server string
				JSONObject json = new JSONObject(loginResponse);

				return json;
			}
		}
		catch(Exception e) {
			Log.e("log_tag", "Error in http connection "+e.toString());
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		// Stays null when there is no container; the fragment then has no view and registers no
		// receiver.
		LinearLayout layout = null;

		if (container == null){

		}
		else{		
			layout = (LinearLayout)inflater.inflate(R.layout.tanauniverse, container, false);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

			TelephonyManager manager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = manager.getDeviceId();

			// get username and password from shared preferences
			username = prefs.getString("username", "");
			password = prefs.getString("password", "");			

			// receiverRegistered is set here so onDestroy unregisters only when this line ran.
			// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
			getActivity().registerReceiver(smsReceiver, new IntentFilter("MessengerConnectionSuccessful"), Context.RECEIVER_NOT_EXPORTED);
			receiverRegistered = true;

			// toolbar
			this.toolbar = (Toolbar)layout.findViewById(R.id.toolbar);
			// The action bar and title are set only when the layout contains a toolbar. The cast
			// requires the host activity to be a GeneralFragmentActivity.
			if( this.toolbar!= null) {
				((GeneralFragmentActivity) getActivity()).setSupportActionBar(toolbar);
				// set title color
				this.toolbar.setTitleTextColor(this.getActivity().getResources().getColor(R.color.white));
				this.toolbar.setTitle(getActivity().getString(R.string.FindFriends));
			}
			// listview
			contactList = (ListView) layout.findViewById(R.id.contactlist);
			contactList.setOnItemClickListener(itemClickListener);
			contactList.setAdapter(contactAdapter);			
		}

		return layout;
	}

	/**
	 * The title argument selects the dialog. A value of 0 offers a friend request to friendName
	 * through FriendRequestDialogCallback, and friendName must be set because it is concatenated
	 * into the text. A value of 1 shows dialogTitle and dialogMessage with a single Ok button. Any
	 * other value shows nothing.
	 */
	protected void showResultDialog(int title) {
		switch(title) {
		case 0:
			new MaterialDialog.Builder(getActivity())
			.positiveText(R.string.TanaRequestFriend)
			.negativeText("No Thanks")
			.contentColorRes(R.color.primarytext)
			.content("You are not friends with ".concat(this.friendName)
					.concat(".Please send a friend request first"))
					.callback(new FriendRequestDialogCallback(this))
					.show();
			break;
		case 1:
			new MaterialDialog.Builder(getActivity())
			.title(dialogTitle)
			.contentColorRes(R.color.primarytext)
			.content(dialogMessage)
			.positiveText("Ok")
			.callback(new EmptyDialogCallback(this))
			.show();
			break;
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.profilesearch, menu);
		MenuItem item = menu.findItem(R.id.menu_search);
		// The support SearchView comes from the menu's action view, and this fragment is
		// registered to receive its submit events.
		searchView = (SearchView) MenuItemCompat.getActionView(item);
		searchView.setQueryHint("Enter Friend's Full Name");
		searchView.setOnQueryTextListener(this);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;

		switch (item.getItemId()) {
		case R.id.menu_search:
			// Tapping the search menu item expands the search field, and the item is reported as
			// handled.
			searchView.setIconified(false);
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}


	// Search
	private synchronized void searchContacts(String search)
	{
		// Old results are removed and the list is refreshed before the progress dialog appears, so
		// no earlier matches show during the new search.
		contacts.clear();
		contactAdapter.notifyDataSetChanged();

		searching = false;

		this.searchDialog = new MaterialDialog.Builder(this.getActivity())		
		.contentColorRes(R.color.primarytext)
		.content("searching...")
		.progress(true, 0)
		.cancelListener(new SearchCancelListener(this))
		.show();

		searchHandler = new SearchResultHandler(this);	

		new SearchThread(this, search).start();		
	}

	// load contact photo
	public Bitmap loadContactPhoto(String number) {
		Bitmap bitmap = null;
		Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = this.getActivity().getContentResolver().query(phoneUri,
				new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
		String contactId = "";
		if (cursor.moveToFirst()) {
			try {
				contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)).toString();
			} catch (Exception e) {}
		}

		// An empty id means either no contact matched or the id column could not be read.
		if(!contactId.equalsIgnoreCase("")) {			
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
			final InputStream iSt = ContactsContract.Contacts.openContactPhotoInputStream(this.getActivity()
					.getContentResolver(), contactUri);
			if (iSt != null) {
				bitmap = (BitmapFactory.decodeStream(iSt, null,options));
			}
		}

		// The cursor is closed both when a photo is found and when it is not.
		cursor.close();
		return bitmap;
	}

	/**
	 * Searches start only on submit, so text changes are left to default handling.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Null or empty queries start no search. Returning false lets the SearchView apply its
		// default submit behaviour.
		if(!TextUtils.isEmpty(query)) {
			searchContacts(query);
		}
		return false;
	}

	// receives messenger connection broadcasts
	private BroadcastReceiver smsReceiver = new SearchMessengerReceiver(this);
}
