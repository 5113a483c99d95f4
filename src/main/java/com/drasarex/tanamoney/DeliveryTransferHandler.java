/*
 * Reacts to the cash delivery transfer reply on the handler's thread. The constructor captures the
 * amount, mobile, id and address parts that were sent. handleMessage cancels the progress dialog
 * and reads the first row of fragment.transferResults. On status "0" it queues a
 * CashDeliveryFragment with those values plus the server's result text at the front of the
 * activity's looper thread. Any other status, or an empty list, sets errorMessage and shows dialog
 * 0.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

/** Handles the cash delivery transfer response; on success the transaction is processed on the looper thread. */
class DeliveryTransferHandler extends Handler {
    final Tanamoney_quickdeliveryfragment fragment;

    private final MaterialDialog dialog;
    private final String amount;
    private final String mobile;
    private final String id;
    private final String country;
    private final String city;
    private final String suburb;
    private final String street;

    DeliveryTransferHandler(Tanamoney_quickdeliveryfragment fragment,
                            MaterialDialog pd,
                            String amt,
                            String mob,
                            String id,
                            String cty,
                            String cit,
                            String sub,
                            String st) {
        super();
        this.fragment = fragment;
        this.dialog = pd;
        this.amount = amt;
        this.mobile = mob;
        this.id = id;
        this.country = cty;
        this.city = cit;
        this.suburb = sub;
        this.street = st;
    }

    @Override
    public void handleMessage(Message msg) {
        dialog.cancel();
        // Empty means the worker parsed no reply rows, so a connection error is shown instead.
        if (!fragment.transferResults.isEmpty()) {
            fragment.dialogTitle = fragment.getString(R.string.info_title);
            HashMap<String, String> map = fragment.transferResults.get(0);
            String tanaStatus = map.get("status").toString();
            String tanaMsg = map.get("result").toString();
            if (tanaStatus.equalsIgnoreCase("0")) {
                com.drasarex.tana.ui.GeneralDialogFragmentActivity activity =
                        (com.drasarex.tana.ui.GeneralDialogFragmentActivity) fragment.getActivity();
                // postAtFrontOfQueue makes the CashDeliveryFragment runnable the next task on the
                // looper thread, ahead of work already queued there.
                activity.looperThread.looperHandler.postAtFrontOfQueue(
                        new CashDeliveryFragment(this,
                                amount, tanaMsg, mobile, id, country, city, suburb, street));
            } else {
                fragment.errorMessage = map.get("result").toString();
                // Any exception from showDialog is dropped so that handleMessage returns normally.
                try {
                    fragment.showDialog(0);
                } catch (Exception ignored) {
                }
            }
        } else {
            fragment.errorMessage = "Unable to Connect to Tana Server";
            try {
                fragment.showDialog(0);
            } catch (Exception ignored) {
            }
        }
    }
}
