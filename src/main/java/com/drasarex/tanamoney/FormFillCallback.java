/*
 * Runnable posted to the host activity's handler once FormFillRunnable finishes. It keeps that
 * loader but does nothing when run.
 */
package com.drasarex.tanamoney;

class FormFillCallback implements Runnable {
    final FormFillRunnable loader;

    FormFillCallback(FormFillRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Nothing left to do once the form is filled
    }
}
