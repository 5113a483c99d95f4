package com.drasarex.tana.ui.fragments;

class ClearMoneyCallback extends com.afollestad.materialdialogs.g {

    final Aggregator aggregator;

    ClearMoneyCallback(Aggregator aggregator){
        this.aggregator = aggregator;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c mDialog) {
       // The delete runs on a new thread, keeping it off the dialog's UI thread.
       new Thread(new ClearMoneyTask(this)).start();
    }
}
