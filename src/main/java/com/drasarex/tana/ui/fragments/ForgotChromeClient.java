/*
 * Chrome client for the Tana_httpview web view; progress updates arrive but are ignored, so
 * nothing reflects page progress.
 */
package com.drasarex.tana.ui.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ForgotChromeClient extends WebChromeClient {
	final Tana_httpview fragment;
	
	ForgotChromeClient(Tana_httpview fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
	}
}
