/*
 * On its own thread, deletes every call-log row through the aggregator activity's content
 * resolver; the null selection matches all rows, and any exception is swallowed.
 */
package com.drasarex.tana.ui.fragments;

import android.provider.CallLog;

class ClearCallLogTask implements Runnable{

    final ClearCallLogCallback callback;

    ClearCallLogTask(ClearCallLogCallback callback){
       this.callback = callback;
    }

    @Override
    public void run() {
        try{
            callback.aggregator.getActivity().getContentResolver().delete(CallLog.Calls.CONTENT_URI,null,null);
        }catch(Exception ex){}
    }
}
