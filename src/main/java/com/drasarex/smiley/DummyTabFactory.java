/*
 * Satisfies TabHost's need for one content view per tab by returning a blank view, so the TabHost
 * itself draws nothing in its content area.
 */
package com.drasarex.smiley;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty placeholder view; the tab's real content is the fragment that TabManager
 * attaches to its own container.
 */
class DummyTabFactory implements TabHost.TabContentFactory {
	private final Context context;

	DummyTabFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(context);
		// Zero minimum size keeps the placeholder from taking up space.
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
