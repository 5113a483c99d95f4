/*
 * A single-method listener: implementers receive only the message id as a String, never the status
 * itself.
 */
package com.drasarex.tana.avatar;

/**
 * Told by ReadStatusCache, with the message id, when marking a message read gave another status
 * than the one the caller passed in.
 */
public interface ReadStatusCallback {
    public void onReadStatusLoaded(String id);
}
