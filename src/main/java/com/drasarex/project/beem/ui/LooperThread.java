/*
 * A thread that runs its own message loop, so work can be posted to it through handler.
 */
package com.drasarex.project.beem.ui;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {
    final broadcastchatcompose_fragment fragment;
    public Handler handler;

    public LooperThread(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    public void run() {
        Looper.prepare();
        // handler stays null until the started thread reaches this line.
        this.handler = new Handler();
        Looper.loop();
    }
}
