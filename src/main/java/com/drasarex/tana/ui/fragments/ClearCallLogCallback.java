/*
 * When the dialog's positive button is pressed, starts a ClearCallLogTask on a new thread, passing
 * itself so the task can reach the aggregator.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class ClearCallLogCallback extends MaterialDialog.ButtonCallback {

    final Aggregator aggregator;

    ClearCallLogCallback(Aggregator aggregator){
        this.aggregator = aggregator;
    }

    @Override
    public void onPositive(MaterialDialog mDialog) {
       new Thread(new ClearCallLogTask(this)).start();
    }
}
