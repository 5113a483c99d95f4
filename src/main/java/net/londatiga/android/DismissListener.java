package net.londatiga.android;

/**
 * Listener for popup dismissal
 *
 */
public interface DismissListener {
	/**
	 * Not called when the popup closes because a non-sticky item was clicked.
	 */
	void onDismissed();
}
