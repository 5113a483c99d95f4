/*
 * Runs when the bank transfer worker finishes, on the thread of this handler's Looper. It closes
 * the progress dialog and then reads the fragment's transferResults. If the first result has
 * status "0", it passes the transfer details it holds to a BankTransferSuccessRunnable and posts
 * that at the front of the host activity's looper thread queue. Any other status, or an empty
 * list, shows dialog 0 with an error text instead.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

class BankTransferHandler extends Handler {

    final Tanamoney_bankfragment bankFragment;
    private final String amount;
    private final String accountName;
    private final String bankName;
    private final String bankCountry;
    private final String branch;
    private final MaterialDialog dialog;
    private final String accountNumber;
    private final String branchCode;
    private final String recipientPhone;

    BankTransferHandler(Tanamoney_bankfragment bankFragment, MaterialDialog dialog, String recipientPhone, String amountToTransfer, String accountName, String accountNumber, String branch, String branchCode, String bankName, String bankCountry) {

        this.bankFragment=bankFragment;
        this.dialog=dialog;

        this.recipientPhone=recipientPhone;
        this.amount=amountToTransfer;
        this.accountName=accountName;
        this.accountNumber=accountNumber;
        this.branch=branch;
        this.branchCode=branchCode;
        this.bankName=bankName;
        this.bankCountry=bankCountry;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cancelled before any branch so the spinner closes on success, on a server error and on a
        // connection failure alike.
        dialog.cancel();

            // An empty list means the worker got no usable reply, such as no response body or no
            // message array.
            if (!bankFragment.transferResults.isEmpty())

            {

                bankFragment.dialogTitle = bankFragment.getString(R.string.info_title);

                // Only the first entry decides the outcome; any further entries are ignored.
                HashMap<String, String> map = bankFragment.transferResults.get(0);

                String statusText = map.get("status").toString();
                String resultText = map.get("result").toString();
                // The status is compared as text, so only "0" (in any case) counts as success. The
                // cast requires the host activity to be a GeneralDialogFragmentActivity.
                if (statusText.equalsIgnoreCase("0")) {
                    ((GeneralDialogFragmentActivity)bankFragment.getActivity()).looperThread.looperHandler.postAtFrontOfQueue(new BankTransferSuccessRunnable(this,recipientPhone,resultText,amount,accountName,accountNumber,branch,branchCode,bankName,bankCountry));
                }
                else
                {


                    // On this path the server's result text becomes the body of dialog 0.
                    bankFragment.errorMessage = map.get("result").toString();

                    try {

                        bankFragment.showDialog(0);
                    } catch (Exception e) {
                    }
                }
            } else {

                // On this path dialogTitle is not set, so the dialog keeps whatever title the
                // fragment last held.
                bankFragment.errorMessage = "Unable to Connect to Tana Server";
                try {

                    bankFragment.showDialog(0);
                } catch (Exception e) {
                }

            }
    }
}
