package com.drasarex.project.beem.ui;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

/**
 * Toggles a contact's membership in groupList.groupName, based on the row's checked state at the
 * time of the click.
 */
class GroupListItemClickListener implements AdapterView.OnItemClickListener {
	final GroupList groupList;
	
	public GroupListItemClickListener(GroupList groupList)
	{
		this.groupList=groupList;
	}
	
	  @Override
	  public void onItemClick(final AdapterView<?> parent, final View view,
	          final int position, final long id) {
	    final CheckedTextView ctv = (CheckedTextView) view;
	    
	    // Unchecked calls setContactGroup and checked calls setStatusMessage, each with the row
	    // text and the group name. Remote failures are only logged.
	    if (!ctv.isChecked()) {
	    	try {
	            groupList.rosterInterface.setContactGroup((String) ctv.getText().toString(), groupList.groupName);
	        } catch (RemoteException e) {
	            e.printStackTrace();
	        }
	    }else{
	    	try {
	            
	            groupList.rosterInterface.setStatusMessage((String) ctv.getText().toString(), groupList.groupName);
	        } catch (RemoteException e) {
	            e.printStackTrace();
	        }
	    }
	  }

}
