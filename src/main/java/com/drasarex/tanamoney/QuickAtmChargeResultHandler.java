/*
 * Handles the completion message for a quick ATM request by cancelling the progress dialog and
 * inspecting the first entry of owner.chargeResults. Status "0" stores the entry's serviceid and
 * result as owner.serviceId and owner.confirmMessage and shows dialog 2. Any other status sets
 * owner.errorMessage from the result and shows dialog 0, and an empty list does the same with a
 * fixed connection message.
 */
package com.drasarex.tanamoney;

import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;

import java.util.HashMap;

class QuickAtmChargeResultHandler extends Handler {

    private final MaterialDialog dialog;
    final Tanamoney_quickatmfragment owner;

    QuickAtmChargeResultHandler(Tanamoney_quickatmfragment tanamoney_quickatmfragment,
                                MaterialDialog progressDialog) {

        owner = tanamoney_quickatmfragment;
        dialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {

        dialog.cancel();

        // Everything sits in one try, so any exception, for example a null from a key absent in
        // the map, ends the method silently with no dialog shown.
        try {

            if (!owner.chargeResults.isEmpty()) {

                owner.positiveText = owner.getString(R.string.info_title);
                HashMap<String, String> update = owner.chargeResults.get(0);
                String status = update.get("status").toString();


                if (status.equals("0")) {
                    owner.serviceId = update.get("serviceid").toString();
                    owner.confirmMessage = update.get("result").toString();
                    owner.showDialog(2);

                } else {

                    owner.errorMessage = update.get("result").toString();
                    owner.showDialog(0);

                }

            } else {

                //error
                owner.errorMessage = "Unable to Connect to Nimbo Server";

                owner.showDialog(0);

            }


        } catch (Exception ex) {


        }
    }


}
