/*
 * Click listener for the landing screen that opens GeneralFragmentActivity with fragtype "login",
 * which shows Tanalogin; that activity never reads the "type" extra.
 */
package com.drasarex.tana.ui;

import android.content.Intent;
import android.view.View;

class TanalandingLoginListener implements View.OnClickListener {

	final Tanalanding landing;

	TanalandingLoginListener(Tanalanding landingRef){
		this.landing=landingRef;
	}

	@Override
	public void onClick(View v) {
		 Intent myIntent = new Intent(landing.getApplicationContext(), GeneralFragmentActivity.class);
		 myIntent.putExtra("type", "fragment");
		 myIntent.putExtra("fragtype", "login");
		 landing.startActivity(myIntent); 

	}

}
