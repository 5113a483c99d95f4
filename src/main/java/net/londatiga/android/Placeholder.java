/*
 * Empty final class with no members or behavior.
 */
package net.londatiga.android;

public final class Placeholder {

}
