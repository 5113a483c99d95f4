/*
 * Starts the home screen by inflating the fragment container layout. On first creation only, it
 * adds an Aggregator built from the launch intent's extras. A later intent delivered to the
 * running activity only replaces the stored intent, so the existing inbox keeps its original
 * arguments and sees the new extras only through getIntent().
 */
package com.drasarex.tana.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.Aggregator;

// home activity: hosts the unified inbox, whose layout carries the toolbar set as action bar
public class TanaHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the view for the activity
        setContentView(R.layout.fragmentactivity_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);

        // a recreated activity keeps its restored inbox
        if (fragment == null) {
            Aggregator aggregator = new Aggregator();
            // the launch extras (type + address, filtertype + filterextra, searchObject) go to
            // the inbox as its arguments
            aggregator.setArguments(getIntent().getExtras());
            // commit is asynchronous, so the inbox is attached after onCreate returns, not during
            // it.
            fragmentManager.beginTransaction().replace(R.id.content, aggregator).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return this intent; the Aggregator is neither rebuilt nor given
        // the new extras as arguments.
        setIntent(intent);
    }
}
