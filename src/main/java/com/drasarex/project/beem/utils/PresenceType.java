/*
 * Holds the integer presence codes and the mapping from Smack types to them; PresenceBuilder is
 * the reverse mapping, so the two switches must change together.
 */
package com.drasarex.project.beem.utils;

import org.jivesoftware.smack.packet.Presence;

/**
 * Integer codes for the presence stanza types, as PresenceAdapter carries them across the facade.
 */
public final class PresenceType {

	public static final int AVAILABLE = 100;
	public static final int UNAVAILABLE = 200;
	public static final int SUBSCRIBE = 300;
	public static final int SUBSCRIBED = 400;
	public static final int UNSUBSCRIBE = 500;
	public static final int UNSUBSCRIBED = 600;
	public static final int ERROR = 701;

	private PresenceType() {
	}

	/**
	 * The code of a Smack presence type; PresenceBuilder.build turns it back.
	 */
	public static int getPresenceType(Presence.Type type) {
		switch (type) {
		case available:
			return AVAILABLE;
		case unavailable:
			return UNAVAILABLE;
		case subscribe:
			return SUBSCRIBE;
		case subscribed:
			return SUBSCRIBED;
		case unsubscribe:
			return UNSUBSCRIBE;
		case unsubscribed:
			return UNSUBSCRIBED;
		// Types without a case map to ERROR (701), which build sends back to Presence.Type.error
		// through its default branch. A null type throws NullPointerException at the switch.
		default:
			return ERROR;
		}
	}
}
