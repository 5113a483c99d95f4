/*
 * Finishes the host activity of the fragment held by a SendContactsRunnable, on whichever thread
 * runs it.
 */
package com.drasarex.project.beem.ui;

class FinishActivityRunnable
        implements Runnable {
    final SendContactsRunnable sender;

    FinishActivityRunnable(SendContactsRunnable sendRunnable) {
        this.sender = sendRunnable;
    }

    public void run() {
        this.sender.fragment.getActivity().finish();
    }
}
