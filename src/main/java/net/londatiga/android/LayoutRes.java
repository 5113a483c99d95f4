/*
 * Re-exports two layout ids from the app's R class as constants for this package.
 */
package net.londatiga.android;

import com.drasarex.tana.R;

/**
 * Layouts of the QuickAction popup.
 */
public final class LayoutRes {
	public static final int quickaction = R.layout.quickaction;
	public static final int action_item = R.layout.action_item;
}
