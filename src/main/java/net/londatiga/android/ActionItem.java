/*
 * Sets id, title and icon once in the constructor and exposes them only through getters, so they
 * never change after the item is built. The constructor leaves sticky at its default.
 */
package net.londatiga.android;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: an id the click listener receives, a title and an icon (either may
 * be null).
 */
public class ActionItem {
	private final int actionId;
	private final String title;
	private final Drawable icon;
	private boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * A sticky item leaves the popup open after its click.
	 */
	public boolean isSticky() {
		return sticky;
	}
}
