package com.drasarex.tana.ui;

import android.os.Handler;
import android.os.HandlerThread;

// thread object
public class GeneralDialogLooperThread extends HandlerThread {

    /**
     * Kept for the life of the thread, which outlives the activity while the loop runs.
     */
    final GeneralDialogFragmentActivity activity;
    public Handler looperHandler;

    public GeneralDialogLooperThread(GeneralDialogFragmentActivity activityRef){
        super("GeneralDialogLooperThread");
        this.activity=activityRef;
    }

    @Override
    public synchronized void start(){
        // setup looper
        super.start();
        // getLooper waits until the loop is prepared, so the handler is bound to this thread and is
        // set as soon as start() returns
        looperHandler = new Handler(getLooper());
    }


}
