/*
 * Builds a screen for adding contacts to one group, whose name and color come from the hosting
 * activity's intent extras. A token autocomplete gets its first suggestions from a CursorLoader
 * over aggregator details joined with group members. Typed filtering goes through runQuery, and
 * picker results arrive as tokens in onActivityResult. getAddresses joins the typed text and the
 * token addresses into one comma-separated string, and the three click listeners each receive this
 * fragment. onCreateView must assign contactsView before onActivityCreated configures it, and
 * onDestroy stops the avatar loader and closes the last cursor returned by runQuery.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.tokenautocomplete.ContactSuggestionAdapter;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

public class aggregatorgroup_addcontentfragment extends Fragment implements LoaderManager.LoaderCallbacks, FilterQueryProvider
{
	SpannableStringBuilder text = new SpannableStringBuilder();
	ContactsCompletionView contactsView;
	
	/**
	 * Holds the cursor most recently returned by runQuery, and only this one is closed in
	 * onDestroy. It stays null until runQuery has run, which is why that close is wrapped in a
	 * catch-all.
	 */
	private Cursor cursor;
	private AvatarLoader photoLoader;
	private ContactSuggestionAdapter suggestionsAdapter;
	
	String username,password;
	String groupName,groupColor;


	/**
	 * The raw LoaderCallbacks type delivers the loader and data untyped, so they are cast here and
	 * passed to onCursorLoaded, which dispatches on the loader id.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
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
		// photoLoader is created in onActivityCreated and is stopped here after the superclass
		// call.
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

		suggestionsAdapter=new ContactSuggestionAdapter(getActivity(), null, photoLoader,
				R.layout.contact_item,
				new String[]{"address"},
				new int[]{R.id.ContactName});

		suggestionsAdapter.setFilterQueryProvider(this);
		// Suggestions appear only after four characters are typed, and the same token cannot be
		// added twice.
		contactsView.setThreshold(4);
		contactsView.allowDuplicates(false);
		contactsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
		contactsView.setAdapter(suggestionsAdapter);

		// This id must match the case labels in onCreateLoader, onCursorLoaded and onLoaderReset.
		// For any other id, onCreateLoader returns null and no cursor reaches the adapter.
		getLoaderManager().initLoader(68254023, null, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		setHasOptionsMenu(true);

		// Inflate the layout for this fragment
		if (container == null) {
			// Without a container no layout is built, so groupName, the stored credentials and
			// contactsView all stay unset.
			return null;
		}

		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.aggregatorgroup_addcontent, container, false);
		
		// The group name and color are read from the hosting activity's launch intent rather than
		// from fragment arguments.
		Bundle extras=getActivity().getIntent().getExtras();
		
		if (extras!=null)
		{
			try
			{
				groupName=extras.getString("groupname");
				groupColor=extras.getString("groupcolor");

			}catch(Exception e){}
			
			
		}
		
		// finish() only schedules closing; this method keeps running, so the title below must
		// tolerate a missing groupName.
		if (TextUtils.isEmpty(groupName))
			getActivity().finish();
		
		((TextView)view.findViewById(R.id.dialog_title)).setText("Add ".concat(groupName == null ? "" : groupName).concat(" Group Content"));
		      
		// Stored credentials fall back to empty strings when the preferences lack them.
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getActivity()); 
		username=sp.getString("username", "");
		password=sp.getString("password", "");
		
		// onActivityCreated runs after this method and configures contactsView, so it must be
		// assigned here.
		contactsView=(ContactsCompletionView)view.findViewById(R.id.MultiAutoCompleteTextView1);
		
		((TextView)view.findViewById(R.id.update)).setOnClickListener(new AddContactsClickListener(this));
		((Button)view.findViewById(R.id.contacts)).setOnClickListener(new PickContactClickListener(this));		
		((Button)view.findViewById(R.id.chats)).setOnClickListener(new OpenContactPickerClickListener(this));

		return view;
	}                      
	




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);		
		// Any result other than RESULT_OK, such as a cancelled picker, is ignored.
		if (resultCode==android.app.Activity.RESULT_OK)
		{
		
			// picked phone contact
			if(requestCode==1001)
			{			
				String phoneNumber=null,name=null,ID=null,lookup_key;

				Cursor c=null;

				try
				{
					// The last segment of the returned URI is used as the Phone row _id. For
					// example, a URI ending in /42 queries _id 42, and only the first matching row
					// becomes a token.
					ID=data.getData().getLastPathSegment();  

					c = getActivity().getContentResolver().query(Phone.CONTENT_URI, null, "_id = ? ",new String[]{ID}, null); 	    
					final int idx = c.getColumnIndex(Phone.NUMBER);
					if(c.moveToFirst()) 
					{
						phoneNumber=c.getString(idx);
						name=c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
						lookup_key=c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
	 	    	 
						ContactToken contactToken= new ContactToken(name, phoneNumber,ID, lookup_key);

						((ContactsCompletionView) getView().findViewById(R.id.MultiAutoCompleteTextView1)).addObject(contactToken);

					}	

				}
				catch(Exception e){}
				finally
				{                      	   
					// The finally block closes the cursor even when reading a column throws.
					if (c!=null)
						c.close();
				}



			}
			// picked chat address
			else if(requestCode==424)
			{

				try
				{
					Bundle extras=data.getExtras();

					if (extras!=null)
					{
						// A chat result carries "address" and "name" extras, and the token built
						// from it has no contact ID or lookup key.
						String phoneNumber=extras.getString("address"),nameString=extras.getString("name");

						ContactToken contactToken= new ContactToken(nameString, phoneNumber, null, null);

						((ContactsCompletionView) getView().findViewById(R.id.MultiAutoCompleteTextView1)).addObject(contactToken);

					}
				}
				catch(Exception e)
				{

				}

			}
		}	 
	}
	
	
	
	// Joins the typed text and the token addresses into one comma-separated list
	public String getAddresses()
	{		
		// Worked example: text "x" with tokens "a b" and "c" yields "x,ab,c". Empty text with no
		// tokens yields null. Removing ",," drops doubled separators from the typed text.
		String addressesString=contactsView.getText().toString().replace(",,", "").trim();
		addressesString=TextUtils.isEmpty(addressesString) ? null : addressesString;
		
		List<Object> contactTokens=contactsView.getObjects();
        
		 for(Object object : contactTokens)
		 {
			// Any object that is not a ContactToken is cast to String, so any other type would
			// throw ClassCastException.
			String rawContact=object instanceof ContactToken ? ((ContactToken)object).getAddress() : (String)object;
			
			if (rawContact!=null)
			{
				// Spaces are removed as well as trimmed, so "+1 555 0100" becomes "+15550100".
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
		
		String sort = "address ASC";
		
		// A non-empty constraint works as a prefix: "ab" becomes "ab%", matching addresses that
		// start with ab in rows whose groupname differs from this group's. This query is not
		// inside a try, so a failure propagates to the caller.
		if (constraint != null && constraint.length() != 0) 
		{
			filter = "address like ? and groupname != ? ";
			filterArgs = new String[]{constraint.toString() + "%", groupName};
			
			cursor = getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri, null, filter,
					filterArgs, sort);
			
		}	
		else
		{
			// With no constraint, every row is returned sorted by address. If this query throws,
			// the cursor left over from the previous call is returned unchanged.
			try
			{
				cursor=getActivity().getContentResolver().query(AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri, null, null,
						null, sort);	
			}
			catch(Exception e){}				  
			
		}
		
		return cursor;
	}
    
    
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		// Ids without a case return null.
		Loader<Cursor> loader=null;
		switch(id)
		{
			case 68254023:
				// The initial suggestion cursor leaves out rows whose address is empty or null.
				loader=new CursorLoader(getActivity(),AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri, null, "address != ? and address is not null",new String[]{""}, null);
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
					// The loaded cursor goes into the adapter, and any exception from the swap is
					// swallowed.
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
					// On reset the adapter lets go of its cursor, so it no longer reads data the
					// loader is about to release.
					suggestionsAdapter.swapCursor(null);
				}
				catch(Exception e)
				{
					
				}
			break;
			
		
		}
	}
	  



}
