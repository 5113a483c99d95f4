/*
 * Posted to the activity handler when the by-id load ends; its run() is empty and performs
 * nothing.
 */
package com.drasarex.tanamoney;

class QuickAtmRecipientByIdLoadedCallback implements Runnable {


    final QuickAtmRecipientByIdLoader owner;


    QuickAtmRecipientByIdLoadedCallback(QuickAtmRecipientByIdLoader quickAtmRecipientByIdLoader) {


        owner = quickAtmRecipientByIdLoader;

    }

    @Override
    public void run() {
    }
}
