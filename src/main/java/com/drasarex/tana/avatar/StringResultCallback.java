package com.drasarex.tana.avatar;

/**
 * Receives a value loaded in the background by UnreadCountLoader, with the key it was requested
 * for.
 */
public interface StringResultCallback {
    public void onResult(String key, String result);
}
