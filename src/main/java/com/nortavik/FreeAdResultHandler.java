/*
 * Sets statusText to the first adResults entry's result when one exists, and otherwise leaves it
 * unchanged. Status and later entries are ignored, and any exception is swallowed.
 */
package com.nortavik;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class FreeAdResultHandler extends Handler {
    final Nortavik_freefragment freeFragment;

    FreeAdResultHandler(Nortavik_freefragment nortavik_freefragment) {
        this.freeFragment = nortavik_freefragment;
    }

    public void handleMessage(Message msg) {
        try {
            if (!this.freeFragment.adResults.isEmpty()) {
                HashMap<String, String> result = this.freeFragment.adResults.get(0);
                this.freeFragment.statusText.setText(result.get("result"));
            }
        } catch (Exception e) {
        }
    }
}
