/*
 * Shows the members of one group as tags, reading the group name from the hosting activity's
 * intent. The member rows and the group's color are queried synchronously in onCreateView. Names
 * fill a TagGroup or, when none qualify, a "no members" text view is shown instead. A member is
 * listed only when its name and the group's color are both non-empty. With no group name, the
 * activity is finished and the bare layout is returned without any queries.
 */
package com.drasarex.tana.ui.fragments;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.util.ArrayList;

import me.gujun.android.taggroup.TagGroup;

public class aggregatorgroup_viewcontentfragment extends Fragment
{
	TagGroup tagGroup;
	TextView noMembersView;
	
	String username,password;
	private String groupName,groupColor;

	ArrayList<String> members=new ArrayList<String>();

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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		String color = null;

		setHasOptionsMenu(true);

		// Inflate the layout for this fragment
		if (container == null) {
			return null;
		}

		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.aggregatorgroup_viewcontent, container, false);
		
		Bundle extras=getActivity().getIntent().getExtras();
		
		if (extras!=null)
		{
			try
			{
				groupName=extras.getString("groupname");

			}catch(Exception e){}
			
			
		}
		
		// finish() does not stop this method, so return here to skip the queries below.
		if (TextUtils.isEmpty(groupName))
		{
			getActivity().finish();
			return view;
		}
		
		((TextView)view.findViewById(R.id.dialog_title)).setText("View ".concat(groupName).concat(" Group Content"));
		      
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getActivity()); 
		username=sp.getString("username", "");
		password=sp.getString("password", "");
		
		tagGroup=(TagGroup)view.findViewById(R.id.groupmembers);
		noMembersView=(TextView)view.findViewById(R.id.nomembers);
		
		try
		{
			// The query runs on the calling thread, ordered by membername. Any failure inside is
			// printed, and members keeps whatever was added before it.
			Cursor cursor=getActivity().getContentResolver().query(AggregatorContentProvider.aggregateGroupMembersUri, null, "groupname =?", new String[]{groupName},
					"membername ASC");

			if (cursor.moveToFirst())
			{
				do
				{
					String name=cursor.getString(cursor.getColumnIndex("membername"));
					
					// The group row is looked up again for every member with the same argument, so
					// the color is the same on each pass. If no row is found, color keeps its
					// earlier value, which is null on the first pass.
					Cursor groupCursor=getActivity().getContentResolver().query(AggregatorContentProvider.aggregateGroupsUri, null, "name =?", new String[]{groupName},
							"name ASC");

					if (groupCursor.moveToFirst())
					{
						 color=groupCursor.getString(groupCursor.getColumnIndex("color"));
					}
					
					try
					{
						groupCursor.close();
					}
					catch(Exception e)
					{
					}
					
					// Example: member "Ann" with group color "-16711936" is kept, while a blank
					// name or a group without a color is skipped.
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(color))
					{
						members.add(name);
						groupColor=color;
					}
					
				} while(cursor.moveToNext());
			}

			try
			{
				cursor.close();
			}
			catch(Exception e)
			{
			}
			

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if (!members.isEmpty())
		{
			tagGroup.setTags(members);
			
			// groupColor must be a decimal int string, because Integer.parseInt throws
			// NumberFormatException otherwise and this call is not inside a try.
			if (!TextUtils.isEmpty(groupColor))
				tagGroup.setBrightColor(Integer.parseInt(groupColor));

			tagGroup.setBorderStrokeWidth(2f);
		}
		else
		{
			// When no member qualified, the tag view is hidden and the placeholder text is shown
			// instead.
			noMembersView.setVisibility(ViewGroup.VISIBLE);
			tagGroup.setVisibility(ViewGroup.GONE);
		}
		
		return view;
	} 

}
