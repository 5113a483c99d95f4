/*
 * Posted by SendRunnable after the messages are stored. It puts the recipients, with "@taname"
 * removed, in the "address" extra of a RESULT_OK (-1) result, clears the message and finishes the
 * activity.
 */
package com.drasarex.project.beem.ui;

import android.content.Intent;
import android.os.Bundle;

class SendFinishRunnable implements Runnable {

    SendFinishRunnable(SendRunnable sendrunnable, String address) {
        this.sender = sendrunnable;
        this.address = address;
    }

    final SendRunnable sender;
    private final String address;

    @Override
    public void run() {
        String currentAddress = address.replace("@taname","");
        Bundle result = new Bundle();
        result.putString("address", currentAddress);
        Intent intent = new Intent();
        intent.putExtras(result);
        // A nested activity sets the result on its parent, so the result goes out through the
        // parent.
        if (sender.fragment.getActivity().getParent() == null) {
            sender.fragment.getActivity().setResult(-1, intent);
        }
        else {
            sender.fragment.getActivity().getParent().setResult(-1, intent);
        }
        sender.fragment.clearMessage();
        sender.fragment.getActivity().finish();
    }
}
