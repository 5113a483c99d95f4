/*
 * Chrome client for the Tana_httpviewterms web view; progress updates arrive but are ignored.
 */
package com.drasarex.tana.ui.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TermsChromeClient extends WebChromeClient {
	final Tana_httpviewterms fragment;
	
	TermsChromeClient(Tana_httpviewterms fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
	}
}
