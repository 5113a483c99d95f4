/*
 * Main-thread handler for the result of a cash-delivery transfer. It holds the transfer details
 * captured when it was built and closes the progress dialog. It reads only the first row of the
 * fragment's transferResults. Status "0" queues a TransferSuccessTask on the host activity's
 * looper thread, carrying those details and the row's result as the packet id. Any other status
 * shows the result text in dialog 0, and an empty list shows a connection error.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Message;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

class TransferResultHandler extends android.os.Handler {
    final Tanamoney_deliveryfragment fragment;
    private final MaterialDialog dialog;
    private final String amount;
    private final String address;
    private final String contactName;
    private final String country;
    private final String city;
    private final String suburb;
    private final String street;

    /**
     * The form values are fixed when this handler is built, so later edits to the form don't
     * change what the success task receives.
     */
    TransferResultHandler(final Tanamoney_deliveryfragment fragment, final MaterialDialog dialog, final String amount, final String address, final String contactName, final String country, final String city, final String suburb, final String street) {
            this.fragment = fragment;
        this.dialog = dialog;
        this.amount = amount;
        this.address = address;
        this.contactName = contactName;
        this.country = country;
        this.city = city;
        this.suburb = suburb;
        this.street = street;
    }

    @Override
    public void handleMessage(final Message m) {
        dialog.cancel();
        if (!fragment.transferResults.isEmpty()) {
            fragment.title = fragment.getString(R.string.info_title);
            HashMap<String, String> obj = fragment.transferResults.get(0);
            String status = obj.get("status").toString();
            // The result text is the packet id only when status is "0"; otherwise the same text is
            // shown as the error message.
            final String packetid = obj.get("result").toString();
            if (status.equalsIgnoreCase("0")) {
                GeneralDialogFragmentActivity host = (GeneralDialogFragmentActivity) fragment.getActivity();
                // postAtFrontOfQueue runs the success task before anything already queued on
                // looperHandler. The host activity must be a GeneralDialogFragmentActivity for the
                // cast.
                host.looperThread.looperHandler.postAtFrontOfQueue(new
                        TransferSuccessTask(this, amount, packetid, address, contactName, country, city, suburb, street)
                );
            } else {

                fragment.message = obj.get("result").toString();
                try {
                    fragment.showDialog(0);
                } catch (Exception dE) {
                }
            }
        } else {

            fragment.message = "Unable to Connect to Kestrel Server";
            try {
                fragment.showDialog(0);
            } catch (Exception dE) {
            }
        }
    }
}
