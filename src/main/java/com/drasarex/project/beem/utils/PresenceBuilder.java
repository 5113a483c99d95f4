/*
 * Maps PresenceType integer codes to Smack Presence.Type values; it is a static utility, so the
 * private constructor blocks instances.
 */
package com.drasarex.project.beem.utils;

import org.jivesoftware.smack.packet.Presence;

/**
 * Turns a PresenceType code back into the Smack presence type.
 */
public final class PresenceBuilder {

	private PresenceBuilder() {
	}

	public static Presence.Type build(int type) {
		switch (type) {
		case PresenceType.AVAILABLE:
			return Presence.Type.available;
		case PresenceType.UNAVAILABLE:
			return Presence.Type.unavailable;
		case PresenceType.SUBSCRIBE:
			return Presence.Type.subscribe;
		case PresenceType.SUBSCRIBED:
			return Presence.Type.subscribed;
		case PresenceType.UNSUBSCRIBE:
			return Presence.Type.unsubscribe;
		case PresenceType.UNSUBSCRIBED:
			return Presence.Type.unsubscribed;
		// Any code without a case, including PresenceType.ERROR, becomes error, so unknown input
		// never throws.
		default:
			return Presence.Type.error;
		}
	}
}
