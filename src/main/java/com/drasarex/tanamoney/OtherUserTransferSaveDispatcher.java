/*
 * Runs on the activity's looper thread, where OtherUserTransferResultHandler queues it, and only
 * forwards the save. It posts an OtherUserTransferSaver to the activity's handler, passing amount,
 * service id and address through unchanged.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class OtherUserTransferSaveDispatcher implements Runnable {



    final OtherUserTransferResultHandler owner;

    private final String amount;
    private final String address;
    private final String serviceid;

    OtherUserTransferSaveDispatcher(OtherUserTransferResultHandler otherUserTransferResultHandler,
                                    String thisamount, String thisserviceid, String thisaddress) {

        owner = otherUserTransferResultHandler;
        amount = thisamount;
        address = thisaddress;
        serviceid = thisserviceid;

    }

    @Override
    public void run() {

        GeneralDialogFragmentActivity runner = (GeneralDialogFragmentActivity) owner.owner.getActivity();
        runner.handler.post(new OtherUserTransferSaver(this, amount, serviceid, address));


    }


}
