/*
 * Receives the completion message from the transfer request thread and reacts to the first entry
 * of owner.transferResults after cancelling the progress dialog. When the status is "0" it queues
 * an OtherUserTransferSaveDispatcher at the front of the activity's looper thread queue. Otherwise
 * it puts the server's result text into owner.errorMessage and shows dialog 0, and an empty list
 * does the same with a fixed connection error message.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

class OtherUserTransferResultHandler extends Handler {

    private final MaterialDialog dialog;
    private final String amount;
    private final String address;
    final Tanamoney_otheruserfragment owner;

    OtherUserTransferResultHandler(Tanamoney_otheruserfragment tanamoney_otheruserfragment, MaterialDialog progressDialog,
                                   String thisamount, String thisaddress) {

        owner = tanamoney_otheruserfragment;
        dialog = progressDialog;
        amount = thisamount;
        address = thisaddress;
    }

    @Override
    public void handleMessage(Message msg) {

        dialog.cancel();
        if (!owner.transferResults.isEmpty()) {

            owner.dialogTitle = owner.getString(R.string.info_title);
            HashMap<String, String> update = owner.transferResults.get(0);
            String status = update.get("status").toString();
            String message = update.get("result").toString();

            if (status.equalsIgnoreCase("0")) {

                //ok, queue up saving the transaction
                OtherUserTransferSaveDispatcher dispatcher = new OtherUserTransferSaveDispatcher(this, amount, message, address);
                GeneralDialogFragmentActivity runner = (GeneralDialogFragmentActivity) owner.getActivity();
                runner.looperThread.looperHandler.postAtFrontOfQueue(dispatcher);


            } else {

                //error
                owner.errorMessage = update.get("result").toString();
                // Exceptions from showDialog are dropped; if the error dialog cannot be shown, the
                // only visible effect is the cancelled progress dialog.
                try {

                    owner.showDialog(0);
                } catch (Exception ex) {


                }
            }

        } else {

            //error
            owner.errorMessage = "Unable to Connect to Nimbo Server";
            try {

                owner.showDialog(0);
            } catch (Exception ex) {


            }

        }
    }


}
