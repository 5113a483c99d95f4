/*
 * Builds the picker's tab strip in onCreate: first TabHost setup, then a TabManager that places
 * each page fragment into the realtabcontent container, then five tabs, each given a tag, an icon
 * indicator and a fragment class. The current tab's tag is saved in onSaveInstanceState and
 * restored only after every tab exists.
 */
package com.drasarex.smiley;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Smiley picker: one tab per smiley page. The page's click listener sets RESULT_OK with the int
 * extra "smiley" (the drawable id) and finishes; back leaves RESULT_CANCELED.
 */
public class Tana_smileyActivity extends FragmentActivity {

	TabHost tabHost;
	TabManager tabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.smileytab);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before any tab is added when the TabHost is found with findViewById
		// rather than hosted by a TabActivity.
		tabHost.setup();

		tabManager = new TabManager(this, tabHost, IdResources.realtabcontent);
		tabManager.addTab(tabHost.newTabSpec("general").setIndicator(tabIndicator(DrawableIds.tab_smileygeneral_selector)),
				Tana_smileygeneral.class, null);
		tabManager.addTab(tabHost.newTabSpec("fauna").setIndicator(tabIndicator(DrawableIds.tab_smileyfauna_selector)),
				Tana_smileyfauna.class, null);
		tabManager.addTab(tabHost.newTabSpec("toolsandfood").setIndicator(tabIndicator(DrawableIds.tab_smileytoolsfood_selector)),
				Tana_smileytoolsandfood.class, null);
		tabManager.addTab(tabHost.newTabSpec("transport").setIndicator(tabIndicator(DrawableIds.tab_smileytransport_selector)),
				Tana_smileytransport.class, null);
		tabManager.addTab(tabHost.newTabSpec("misc").setIndicator(tabIndicator(DrawableIds.tab_smileymisc_selector)),
				Tana_smileymisc.class, null);

		// This runs after all five addTab calls because setCurrentTabByTag needs the tag to exist;
		// on a first launch the first tab added stays current.
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	private View tabIndicator(int selector) {
		// Inflated with a null parent because the TabHost attaches the indicator itself.
		View indicator = LayoutInflater.from(this).inflate(LayoutResources.tabs_layout, null);
		TextView icon = (TextView) indicator.findViewById(IdResources.tabsText);
		// The selector goes in the top drawable slot, so the icon sits above the text and can swap
		// drawables as the tab is selected.
		icon.setCompoundDrawablesWithIntrinsicBounds(0, selector, 0, 0);
		return indicator;
	}
}
