/*
 * Shows a page whose address comes from the hosting activity's intent data, in a WebView with
 * JavaScript and zoom turned on. A close button is wired to a listener that gets this fragment. An
 * indeterminate loading dialog, with no cancel listener, is shown before the load and closed in
 * onDestroy. The chrome and page clients also get this fragment, so they can reach its dialog
 * field.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.afollestad.materialdialogs.MaterialDialog;

public class Tana_httpviewterms extends Fragment {
	
	MaterialDialog dialog;
	private Toolbar toolbar;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// When this returns null, no dialog is built, and onDestroy's null check covers that case.
		if (container == null) {
			// We have different layouts, and in one of them this
			// fragment's containing frame doesn't exist.  The fragment
			// may still be created from its saved state, but there is
			// no reason to try to create its view hierarchy because it
			// won't be displayed.  Note this is not needed -- we could
			// just run the code below, where we would create and return
			// the view hierarchy; it would just never be used.
			return null;
		}
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.tana_terms, container,false);
		toolbar = (Toolbar) layout.findViewById(R.id.toolbar);

		// The host must be a GeneralFragmentActivity, or the cast throws ClassCastException.
		if (toolbar != null) {
			((GeneralFragmentActivity) getActivity())
					.setSupportActionBar(toolbar);
			toolbar.setTitleTextColor(getActivity().getResources().getColor(
					R.color.white));
			toolbar.setTitle(getActivity().getString(R.string.app_name));
		}
		
		
		// The layout must contain button1 and webView1; findViewById returns null otherwise, and
		// the next calls on them would throw.
		Button close = (Button) layout.findViewById(R.id.button1);
		close.setOnClickListener(new TermsCloseListener(this));
		// The intent must carry a data URI, or toString() is called on null and throws.
		final String url = getActivity().getIntent().getData().toString();
		final WebView webView  = (WebView) layout.findViewById(R.id.webView1);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		// Unlike the plain page view, this dialog sets no cancel listener, so cancelling it only
		// hides it and the load goes on.
		dialog = new MaterialDialog.Builder(getActivity()).content("loading...")
				.progress(true, 0)
				.show();
		webView.setWebChromeClient(new TermsChromeClient(this));
		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.loadUrl(url);
		
		
		return layout;
	}
	
	/**
	 * The dialog is kept in a field only so it can be closed here if the fragment goes away while
	 * it is still showing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// the dialog is only created when a view was built
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} 
	}

}
