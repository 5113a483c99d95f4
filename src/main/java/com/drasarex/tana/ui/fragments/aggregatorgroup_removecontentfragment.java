/*
 * Builds a screen for removing members from one group, whose name comes from the hosting
 * activity's intent extras. A token autocomplete is seeded by a CursorLoader over the groups table
 * filtered by that name, and typed filtering goes through runQuery against the group members table
 * of the same group. getAddresses joins the typed text and the token addresses into one
 * comma-separated string, and RemoveContactsClickListener receives this fragment. onCreateView
 * must assign contactsView before onActivityCreated configures it, and onDestroy stops the avatar
 * loader and closes the last runQuery cursor.
 */
package com.drasarex.tana.ui.fragments;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;
import com.drasarex.tana.tokenautocomplete.MemberCursorAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

public class aggregatorgroup_removecontentfragment extends Fragment implements LoaderManager.LoaderCallbacks, FilterQueryProvider
{
	SpannableStringBuilder text = new SpannableStringBuilder();
	ContactsCompletionView contactsView;
	
	/**
	 * Holds the cursor last returned by runQuery, closed in onDestroy. It is null until the first
	 * query, which is why that close is guarded.
	 */
	private Cursor cursor;
	private AvatarLoader photoLoader;
	private MemberCursorAdapter suggestionsAdapter;
	
	String username,password;
	String groupName;


	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The raw callback types are cast here and then dispatched by loader id in onCursorLoaded.
		onCursorLoaded((Loader<Cursor>)loader, (Cursor)data);
	}
	
	@Override
	public void onStop()
	{			
		super.onStop();  
	}

	@Override
	public void onStart()
	{
		super.onStart();  
	}

	@Override
	public void onPause()
	{
		super.onPause();    
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();  
		// photoLoader comes from onActivityCreated and is stopped here after the superclass call.
		photoLoader.quit();
	try
	{
		cursor.close();
	}
	catch(Exception e){}
	}

	@Override
	public void onResume()
	{
		super.onResume();     
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		
		photoLoader = new AvatarLoader(getActivity(), getResources().getDrawable(R.drawable.picture_blank_square));

		// Suggestion rows show the membername column instead of an address.
		suggestionsAdapter=new MemberCursorAdapter(getActivity(), null, photoLoader,
				R.layout.contact_item,
				new String[]{"membername"},
				new int[]{R.id.ContactName});

		suggestionsAdapter.setFilterQueryProvider(this);
		// Suggestions start after four typed characters, and duplicate tokens are refused.
		contactsView.setThreshold(4);
		contactsView.allowDuplicates(false);
		contactsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
		contactsView.setAdapter(suggestionsAdapter);

		// This id must match the case labels in onCreateLoader and both result callbacks.
		getLoaderManager().initLoader(68254023, null, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		setHasOptionsMenu(true);

		// Inflate the layout for this fragment
		if (container == null) {
			return null;
		}

		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.aggregatorgroup_removecontent, container, false);
		
		// The group name is read from the hosting activity's launch intent.
		Bundle extras=getActivity().getIntent().getExtras();
		
		if (extras!=null)
		{
			try
			{
				groupName=extras.getString("groupname");

			}catch(Exception e){}
			
			
		}
		
		// finish() does not stop this method, so the title line still runs; groupName is set to
		// empty first.
		if (TextUtils.isEmpty(groupName))
		{
			getActivity().finish();
			groupName="";
		}
		
		((TextView)view.findViewById(R.id.dialog_title)).setText("Remove ".concat(groupName).concat(" Group Content"));
		      
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getActivity()); 
		username=sp.getString("username", "");
		password=sp.getString("password", "");
		
		// contactsView has to be set here because onActivityCreated configures it later.
		contactsView=(ContactsCompletionView)view.findViewById(R.id.MultiAutoCompleteTextView1);
		
		((TextView)view.findViewById(R.id.update)).setOnClickListener(new RemoveContactsClickListener(this));

		return view;
	}                      
	

	// Joins the typed text and the token addresses into one comma-separated list
	public String getAddresses()
	{		
		// Worked example: text "x" with tokens "a b" and "c" gives "x,ab,c"; no text and no tokens
		// give null.
		String addressesString=contactsView.getText().toString().replace(",,", "").trim();
		addressesString=TextUtils.isEmpty(addressesString) ? null : addressesString;
		
		List<Object> contactTokens=contactsView.getObjects();
        
		 for(Object object : contactTokens)
		 {
			// Objects that are not ContactToken must be Strings, or the cast throws
			// ClassCastException.
			String rawContact=object instanceof ContactToken ? ((ContactToken)object).getAddress() : (String)object;
			
			if (rawContact!=null)
			{
				rawContact=rawContact.trim().replace(" ", "");

				if (addressesString!=null)
					addressesString=addressesString.concat(",").concat(rawContact);
				else
					addressesString=rawContact;
		   }
        } 
         
		return addressesString;
	}
	
     
      
    @Override
	public Cursor runQuery(CharSequence constraint) 
	{
		String filter = "";
		String[] filterArgs = null;
		
		String sort = "membername ASC";
		
		// Typed text is matched as a membername prefix within this group. For example, "jo"
		// selects members of groupName whose membername starts with jo, ordered by membername.
		// This query is not wrapped in a try.
		if (constraint != null && constraint.length() != 0) 
		{
			filter ="groupname = ? and membername like ?";
			filterArgs = new String[]{groupName,constraint.toString() + "%"};
			
			cursor = getActivity().getContentResolver().query(AggregatorContentProvider.aggregateGroupMembersUri, null, filter,
					filterArgs, sort);
			
		}	
		else
		{
			// With no constraint, every member of the group is listed. If this query throws, the
			// previous cursor is returned.
			try
			{
				cursor=getActivity().getContentResolver().query(AggregatorContentProvider.aggregateGroupMembersUri, null, "groupname = ?",
						new String[]{groupName}, sort);	
			}
			catch(Exception e){}				  
			
		}
		
		return cursor;
	}
    
    
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		Loader<Cursor> loader=null;
	    
		switch(id)
		{
			case 68254023:
				// initLoader is called from onActivityCreated, after onCreateView has set
				// groupName, so the group-name filter is already known when this runs.
				loader=new CursorLoader(getActivity(),AggregatorContentProvider.aggregateGroupsUri, null, "name = ? ",new String[]{groupName}, null);
			break;
			
		
		}
		
		return loader;  
	}
	
	public void onCursorLoaded(Loader<Cursor> loader, Cursor data)
	{
		switch(loader.getId())
		{
			case 68254023:
				try
				{
					// Any exception while swapping in the loaded cursor is swallowed.
					suggestionsAdapter.swapCursor(data);
				}
				catch(Exception e)
				{
					
				}
			break;
		
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		switch(loader.getId())
		{
			case 68254023:
				try
				{
					// Clearing the adapter's cursor on reset keeps it from reading data the loader
					// releases.
					suggestionsAdapter.swapCursor(null);
				}
				catch(Exception e)
				{
					
				}
			break;
			
		
		}
	}
	  



}
