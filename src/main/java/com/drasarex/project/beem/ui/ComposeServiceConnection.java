/*
 * Fills the broadcast compose fragment's service fields when the aggregator service binds and
 * clears them when it disconnects.
 */
package com.drasarex.project.beem.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

final class ComposeServiceConnection implements ServiceConnection
{
    final broadcastchatcompose_fragment fragment;
  public ComposeServiceConnection(broadcastchatcompose_fragment broadcastchatcompose_fragment)
    {
        this.fragment = broadcastchatcompose_fragment;
    }
  public void onServiceConnected(ComponentName name, IBinder service)
    {


        // The facade is stored first, so if either getter below throws, it stays set while the
        // service it failed to fetch keeps its earlier value.
        this.fragment.aggregatorConnection = AggregatorFacadeStub.asInterface(service);
        try{
           this.fragment.messengerService = this.fragment.aggregatorConnection.getRosterService();
            this.fragment.chatService = this.fragment.aggregatorConnection.getPresenceService();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onServiceDisconnected(ComponentName name)
    {
        // All three are nulled together so none keeps a reference to the lost binder.
        this.fragment.aggregatorConnection = null;
        this.fragment.messengerService = null;
        this.fragment.chatService = null;
    }
}
