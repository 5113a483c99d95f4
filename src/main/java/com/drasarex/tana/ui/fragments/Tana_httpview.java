/*
 * Shows a web page whose address is the hosting activity's intent data, inside a WebView with
 * JavaScript and zoom turned on. onCreateView inflates the layout, makes its toolbar the
 * activity's action bar and opens an indeterminate loading dialog. It then hands this fragment to
 * chrome, page and cancel listeners and starts the load. It also copies the saved username and
 * password from default shared preferences into fields. onResume reloads when the intent's address
 * has changed, and onDestroy closes the dialog if it is still showing.
 */
package com.drasarex.tana.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.afollestad.materialdialogs.MaterialDialog;

public class Tana_httpview extends Fragment {

	/**
	 * The view, address and dialog live in fields so that onResume, onDestroy and the listeners
	 * given this fragment can reach them after onCreateView returns.
	 */
	WebView webView;
	String url, username, password;
	MaterialDialog dialog;
	private Toolbar toolbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// On this early return url stays null, so onResume's emptiness check keeps it away from
		// the webView that was never created.
		if (container == null) {
			// We have different layouts, and in one of them this
			// fragment's containing frame doesn't exist. The fragment
			// may still be created from its saved state, but there is
			// no reason to try to create its view hierarchy because it
			// won't be displayed. Note this is not needed -- we could
			// just run the code below, where we would create and return
			// the view hierarchy; it would just never be used.
			return null;
		}
		// The instance survives configuration changes, so the fields persist, but onCreateView
		// still runs again for the new view and builds a fresh dialog.
		setRetainInstance(true);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.httpview, container,
				false);

		toolbar = (Toolbar) layout.findViewById(R.id.toolbar);

		// The cast requires the host to be a GeneralFragmentActivity; any other host throws
		// ClassCastException.
		if (toolbar != null) {
			((GeneralFragmentActivity) getActivity())
					.setSupportActionBar(toolbar);
			toolbar.setTitleTextColor(getActivity().getResources().getColor(
					R.color.white));
			toolbar.setTitle(getActivity().getString(R.string.app_name));
		}

		// The intent must carry a data URI; getData() returning null would throw here.
		url = getActivity().getIntent().getData().toString();
		webView = (WebView) layout.findViewById(R.id.httpview);
		// A colour value of 0 is fully transparent, so the layout's own background shows behind
		// the page.
		webView.setBackgroundColor(0);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// The spinner is shown before loadUrl so it covers the whole load.
		dialog = new MaterialDialog.Builder(getActivity()).content("loading...")
				.progress(true, 0).cancelListener(new ForgotCancelListener(this))
				.show();

		webView.setWebChromeClient(new ForgotChromeClient(this));
		webView.setWebViewClient(new ForgotWebViewClient(this));
		webView.loadUrl(url);

		/** get username and password from the user's shared preferences **/
		SharedPreferences userPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Missing keys yield empty strings rather than null.
		username = userPrefs.getString("username", "");
		password = userPrefs.getString("password", "");

		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// the dialog is only created when a view was built
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		String new_url = getActivity().getIntent().getData().toString();
		if (!TextUtils.isEmpty(url)) {
			if (!url.equalsIgnoreCase(new_url)) {
				webView.loadUrl(new_url);
			}
		}

	}

}
