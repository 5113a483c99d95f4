/*
 * Opens the terms screen by starting GeneralFragmentActivity with type "fragment", fragtype
 * "terms", and the tana_terms string resource parsed as the intent's data URI.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class RegisterTermsClickListener implements View.OnClickListener {
final Tanaregister fragment;
RegisterTermsClickListener(Tanaregister fragment) {
	this.fragment = fragment;
}
@Override
public void onClick(View view) {
	Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), GeneralFragmentActivity.class);
	intent.putExtra("type", "fragment");
	intent.putExtra("fragtype", "terms");
	// The address travels as intent data rather than as an extra, so the receiving side reads it
	// with getData.
	intent.setData(Uri.parse(this.fragment.getResources().getString(R.string.tana_terms)));
	this.fragment.startActivity(intent);
}
}
