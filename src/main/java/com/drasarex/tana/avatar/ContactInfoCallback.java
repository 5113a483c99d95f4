/*
 * Called back by ContactInfoCache.getNameAsync only when the address belongs to a group, after the
 * result has been cached under key.
 */
package com.drasarex.tana.avatar;

/**
 * Receives the "name,color" of the hashtag group of an address, loaded in the background by
 * ContactInfoCache, with the key it was requested for.
 */
public interface ContactInfoCallback {
    public void onNameLoaded(String nameAndColor, String key);
}
