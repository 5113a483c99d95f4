package com.drasarex.project.beem.ui;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

/**
 * Toggles the contact's membership in the row's group, based on the row's checked state after the
 * click (the list has already toggled it).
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
	    
	    // Unchecked removes the contact from the row's group, checked adds it. Remote failures are
	    // only logged.
	    if (!ctv.isChecked()) {
	    	try {
	            groupList.roster.removeContactFromGroup((String) ctv.getText().toString(), groupList.contactJid);
	        } catch (RemoteException e) {
	            e.printStackTrace();
	        }
	    }else{
	    	try {
	            
	            groupList.roster.addContactToGroup((String) ctv.getText().toString(), groupList.contactJid);
	        } catch (RemoteException e) {
	            e.printStackTrace();
	        }
	    }
	  }

}
