package com.drasarex.tana.ui;

import android.os.Handler;
import android.os.Looper;

// thread object
public class GeneralDialogLooperThread extends Thread {

    /**
     * Kept for the life of the thread, which outlives the activity while the loop runs.
     */
    final GeneralDialogFragmentActivity activity;
    public Handler handler;

    public GeneralDialogLooperThread(GeneralDialogFragmentActivity activityRef){
        super();
        this.activity=activityRef;
    }

    @Override
    public void run(){
        // setup looper
        Looper.prepare();
        // Created after Looper.prepare so it binds to this thread; it stays null until run starts,
        // so callers that read it right after start() can see null.
        handler = new Handler();

        // loop forever
        Looper.loop();
    }


}
