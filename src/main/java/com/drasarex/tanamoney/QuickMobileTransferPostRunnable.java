/*
 * Runnable that relays a successful transfer's details from the looper thread to the activity's
 * own handler by posting a QuickMobileSaveTransactionTask there. The server result arrives as
 * responseMessage and becomes that task's packet id. The amount, address and contact name pass
 * through unchanged.
 */
package com.drasarex.tanamoney;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class QuickMobileTransferPostRunnable
implements Runnable {
    private final String address;
    private final String amount;
    final QuickMobileTransferHandler handler;
    private final String contactName;
    private final String responseMessage;

    QuickMobileTransferPostRunnable(QuickMobileTransferHandler handler, String amount, String responseMessage, String address, String contactName) {
        this.handler = handler;
        this.amount = amount;
        this.responseMessage = responseMessage;
        this.address = address;
        this.contactName = contactName;
    }

    @Override
    public void run() {
        ((GeneralDialogFragmentActivity)this.handler.fragment.getActivity()).handler.post(new QuickMobileSaveTransactionTask(this, this.amount, this.responseMessage, this.address, this.contactName));
    }
}
