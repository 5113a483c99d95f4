/*
 * Off the UI thread, deletes every aggregator-details row whose type is "chat", binding that value
 * as a selection argument; any exception is caught and ignored.
 */
package com.drasarex.tana.ui.fragments;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

class ClearChatTask implements Runnable{

    final ClearChatCallback callback;

    ClearChatTask(ClearChatCallback callback){
       this.callback = callback;
    }

    @Override
    public void run() {
        try{
        callback.aggregator.getActivity().getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri,"type = ?",new String[]{"chat"});
        }catch(Exception ex){}
    }
}
