/*
 * Posted to the activity handler once the address lookup finishes; its run() is empty, so posting
 * it does no further work.
 */
package com.drasarex.tanamoney;

class OtherUserAddressLoadedCallback implements Runnable {


    final OtherUserAddressLoader owner;

    OtherUserAddressLoadedCallback(OtherUserAddressLoader otheruserAddressLoader) {


        owner = otheruserAddressLoader;

    }

    @Override
    public void run() {
    }
}
