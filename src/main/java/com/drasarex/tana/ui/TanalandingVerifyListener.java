/*
 * Click listener for the landing screen that opens GeneralFragmentActivity with fragtype "verify",
 * which selects Tanaverify; the "type" extra set here is not read there.
 */
package com.drasarex.tana.ui;

import android.content.Intent;
import android.view.View;

class TanalandingVerifyListener implements View.OnClickListener{

	final Tanalanding landing;

	TanalandingVerifyListener(Tanalanding landingRef){
		this.landing=landingRef;
	}

	@Override
	public void onClick(View v) {
		 Intent myIntent = new Intent(landing.getApplicationContext(), GeneralFragmentActivity.class);
		 myIntent.putExtra("type", "fragment");
		 myIntent.putExtra("fragtype", "verify");   
		 landing.startActivity(myIntent);         
	}

}
