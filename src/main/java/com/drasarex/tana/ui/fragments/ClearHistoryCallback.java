/*
 * When the dialog's positive button is pressed, starts an EmailFetchTask on a new thread, passing
 * itself so the task can reach the aggregator.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class ClearHistoryCallback extends MaterialDialog.ButtonCallback {
	
	final Aggregator aggregator;

    ClearHistoryCallback(Aggregator aggregator){
        this.aggregator = aggregator;
    }

    @Override
    public void onPositive(MaterialDialog mDialog) {
       new Thread(new EmailFetchTask(this)).start();
    }
}
