package com.drasarex.tana.ui.fragments;

class ClearHistoryCallback extends com.afollestad.materialdialogs.g {
	
	final Aggregator aggregator;

    ClearHistoryCallback(Aggregator aggregator){
        this.aggregator = aggregator;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c mDialog) {
       // This callback starts an EmailFetchTask on a new thread.
       new Thread(new EmailFetchTask(this)).start();
    }
}
