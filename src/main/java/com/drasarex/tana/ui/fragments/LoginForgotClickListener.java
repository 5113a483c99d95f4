/*
 * Opens the password-reminder screen by starting GeneralFragmentActivity with the extras type
 * "fragment" and fragtype "forgot".
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.drasarex.tana.ui.GeneralFragmentActivity;

class LoginForgotClickListener implements View.OnClickListener {
final Tanalogin fragment;
LoginForgotClickListener(Tanalogin fragment) {
	this.fragment = fragment;
}
@Override
public void onClick(View view) {
	// The intent is started through the fragment, not the application context, so no new-task flag
	// is needed.
	Intent intent = new Intent(fragment.getActivity().getApplicationContext(), GeneralFragmentActivity.class);
   intent.putExtra("type", "fragment");
   intent.putExtra("fragtype", "forgot");
   
   fragment.startActivity(intent);
}
}
