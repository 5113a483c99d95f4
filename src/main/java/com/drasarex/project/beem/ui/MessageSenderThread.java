/*
 * Thread with its own Looper. handler is created in run, queues work onto this thread, and stays
 * null until run starts.
 */
package com.drasarex.project.beem.ui;

import android.os.Handler;
import android.os.Looper;

class MessageSenderThread extends Thread {

    final chatcompose_fragment fragment;
    public Handler handler;

    public MessageSenderThread(chatcompose_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        Looper.loop();
    }
}
