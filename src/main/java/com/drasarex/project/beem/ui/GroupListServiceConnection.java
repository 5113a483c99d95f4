/*
 * Links GroupList to the aggregator service. On connect it stores the facade and its roster
 * service and then fills the list; on disconnect it nulls both fields.
 */
package com.drasarex.project.beem.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

class GroupListServiceConnection implements ServiceConnection {

    final GroupList groupList;

    public GroupListServiceConnection(GroupList groupList) {
        this.groupList = groupList;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        groupList.facade =
                AggregatorFacadeStub.asInterface(iBinder);
        try {
            groupList.roster = groupList.facade.getRosterService();
            // populateGroups reads roster, so it must follow this assignment; if getRosterService
            // throws, the list is not filled on this connect.
            groupList.populateGroups();

        }
        catch (RemoteException rE) {
            rE.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        groupList.facade = null;
        groupList.roster = null;
    }
}
