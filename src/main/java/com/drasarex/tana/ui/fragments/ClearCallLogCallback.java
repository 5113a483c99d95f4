package com.drasarex.tana.ui.fragments;

class ClearCallLogCallback extends com.afollestad.materialdialogs.g {

    final Aggregator aggregator;

    ClearCallLogCallback(Aggregator aggregator){
        this.aggregator = aggregator;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c mDialog) {
       // Clearing the call log runs on a new thread, keeping it off the UI thread.
       new Thread(new ClearCallLogTask(this)).start();
    }
}
