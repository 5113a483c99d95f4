/*
 * Shows one fragment per TabHost tab in one container. addTab registers each TabInfo; onTabChanged
 * detaches the current tab's fragment and attaches, or first creates, the chosen one, so only that
 * tab's fragment stays attached.
 */
package com.drasarex.smiley;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {

	private final FragmentActivity activity;
	private final TabHost tabHost;
	private final int containerId;
	private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();
	TabInfo currentTab;

	public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = containerId;
		this.tabHost.setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clz, Bundle args) {
		DummyTabFactory factory = new DummyTabFactory(activity);
		tabSpec.setContent(factory);

		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clz, args);
		// After recreation the manager may already hold this tag's fragment; it is detached so
		// only the selected tab shows.
		info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
		}

		// Registered before tabHost.addTab so a tab change fired while adding can find it.
		tabs.put(tag, info);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tag) {
		TabInfo newTab = tabs.get(tag);
		if (currentTab != newTab) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			if (currentTab != null && currentTab.fragment != null) {
				ft.detach(currentTab.fragment);
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					// Created lazily by reflection, so the class needs a public no-argument
					// constructor.
					newTab.fragment = Fragment.instantiate(activity, newTab.fragmentClass.getName(), newTab.args);
					ft.add(containerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}

			currentTab = newTab;
			ft.commit();
			// Runs the transaction at once so the new fragment's views exist on return.
			activity.getSupportFragmentManager().executePendingTransactions();
		}
	}
}
