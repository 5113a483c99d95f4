/*
 * Maps animation progress t from 0 to 1 onto an eased value, with f(0) = 0 and f(1) = 1.
 */
package net.londatiga.android;

import android.view.animation.Interpolator;

/**
 * Eases the item track in: it runs slightly past its end (about 8% near t = 0.6) and settles back.
 */
class TrackInterpolator implements Interpolator {
	final QuickAction quickAction;

	TrackInterpolator(QuickAction quickAction) {
		this.quickAction = quickAction;
	}

	@Override
	public float getInterpolation(float t) {
		float rest = 1.0f - t;
		// At t = 0.2 this gives 1 - 0.64*0.5 = 0.68; at t = 0.4 the factor 1 - 2.5t is zero, so
		// the value first reaches 1.0.
		return 1.0f - rest * rest * (1.0f - 2.5f * t);
	}
}
