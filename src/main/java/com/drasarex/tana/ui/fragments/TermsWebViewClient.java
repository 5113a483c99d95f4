/*
 * WebViewClient for Tana_httpviewterms. It loads every followed link in the same view, dismisses
 * the fragment's loading dialog once a page finishes, and on a load error shows a toast and blanks
 * the page.
 */
package com.drasarex.tana.ui.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class TermsWebViewClient extends WebViewClient {
	final Tana_httpviewterms fragment;

	TermsWebViewClient(Tana_httpviewterms fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		try {
			Toast.makeText(fragment.getActivity(), "Cannot connect to server: check your data connection", Toast.LENGTH_LONG).show();
			// Loading an empty HTML body replaces the error page in the view.
			view.loadData("<html><body></body></html>", "text/html", null);
		}
		catch(Exception e) {
			
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// The isShowing check means later page finishes, such as after redirects, do not dismiss
		// the dialog again.
		if (fragment.dialog.isShowing()) {
			fragment.dialog.dismiss();
		}
	}

	
	   @Override
	   public boolean shouldOverrideUrlLoading(WebView view, String url) {
	      view.loadUrl(url);
	      // Returning true marks the URL as handled, since it was just loaded into this same view.
	      return true;
	    }
}
