/*
 * Runs a Looper on its own thread and exposes a Handler bound to it. start() does not wait, so
 * looperHandler stays null until run() has begun.
 */
package com.drasarex.tana.ui;

import android.os.Handler;
import android.os.Looper;

// thread object
public class TanaHomeLooperThread extends Thread {

    final TanaHome home;

    public Handler looperHandler;


    public TanaHomeLooperThread(TanaHome homeRef){
        super();
        this.home=homeRef;

    }

    @Override
    public void run(){
        // setup looper
        Looper.prepare();
        looperHandler = new Handler();

        // loop forever
        Looper.loop();
    }


}
