package com.drasarex.tana.ui.fragments;

class ClearChatCallback extends com.afollestad.materialdialogs.g {

    final Aggregator aggregator;

    ClearChatCallback(Aggregator aggregator){
        this.aggregator = aggregator;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c mDialog) {
       // The chat rows are deleted on a new thread, keeping the work off the UI thread.
       new Thread(new ClearChatTask(this)).start();
    }
}
