/*
 * Posted to the activity handler after the by-address load; its run() is empty and does no work.
 */
package com.drasarex.tanamoney;

class QuickAtmRecipientByAddressLoadedCallback implements Runnable {


    final QuickAtmRecipientByAddressLoader owner;


    QuickAtmRecipientByAddressLoadedCallback(QuickAtmRecipientByAddressLoader quickAtmRecipientByAddressLoader) {


        owner = quickAtmRecipientByAddressLoader;

    }

    @Override
    public void run() {
    }
}
