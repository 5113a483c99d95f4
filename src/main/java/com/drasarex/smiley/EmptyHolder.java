package com.drasarex.smiley;

/**
 * Intentionally empty.
 */
public final class EmptyHolder {

}
