package com.drasarex.tana.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.drasarex.tana.R;

public class Tanalanding extends AppCompatActivity {
	
	
	@Override
    protected void onStop(){
       super.onStop();
    }

	@Override
    protected void onStart(){
       super.onStart();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tana_landing);

		// get user preferences
		SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key counts as unregistered through the "no" default; empty strings mark a
		// missing username or password.
		String regstatus = sharedpreferences.getString("registrationstatus",    "no");
		String username = sharedpreferences.getString("username",    "");
		String password = sharedpreferences.getString("password",    "");

		// if no account available, show user login and verify options
		if((regstatus.equalsIgnoreCase("yes")==false)||(username.equalsIgnoreCase(""))||(password.equalsIgnoreCase(""))){
			
			// show the login and pin setting view
			final Button button = (Button) findViewById(R.id.button1);
	        button.setOnClickListener(new TanalandingLoginListener(this));
	        final Button button2 = (Button) findViewById(R.id.button2);
	        button2.setOnClickListener(new TanalandingVerifyListener(this));

		}else{
			// account available, so launch the home activity
			Intent myIntent = new Intent(getApplicationContext(), TanaHome.class);
			// Finished, so pressing back from home does not return here to launch home again.
			startActivity(myIntent);
			finish();
		}

	}

	// each time it is resumed with an account set up, launch tanahome activity so the user bypasses this landing page
	@Override
	public void onResume(){
		super.onResume();

		// get user preferences
		SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String regstatus = sharedpreferences.getString("registrationstatus",    "no");
		String username = sharedpreferences.getString("username",    "");
		String password = sharedpreferences.getString("password",    "");

		// fully registered, so go to the home activity
		if((regstatus.equalsIgnoreCase("yes")==true)&&(username.equalsIgnoreCase("")==false)&&(password.equalsIgnoreCase("")==false)){
			// account available, so launch the home activity
			Intent myIntent = new Intent(getApplicationContext(), TanaHome.class);
			startActivity(myIntent);
			finish();
		}
	}
	

}
