/*
 * Hosts a single full-screen fragment in R.id.content, chosen only from the intent's "fragtype"
 * extra, which is compared ignoring case; a "type" extra is never read here. It covers the account
 * screens (login, register, verify, forgot), the terms and web views, the own-profile and
 * profile-search screens, tell-a-friend by SMS or email, and chat contacts. The container is
 * checked first, so a restored fragment is not duplicated. onNewIntent only swaps the stored
 * intent and leaves the shown fragment as it is.
 */
package com.drasarex.tana.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.drasarex.project.beem.ui.chatcontacts_fragment;
import com.drasarex.tana.R;
import com.drasarex.tana.tellafriend.tellafriendemail_fragment;
import com.drasarex.tana.tellafriend.tellafriendsms_fragment;
import com.drasarex.tana.ui.fragments.Tana_httpview;
import com.drasarex.tana.ui.fragments.Tana_httpviewterms;
import com.drasarex.tana.ui.fragments.Tanaforgot;
import com.drasarex.tana.ui.fragments.Tanalogin;
import com.drasarex.tana.ui.fragments.Tanaregister;
import com.drasarex.tana.ui.fragments.Tanaverify;
import com.drasarex.tana.ui.fragments.myprofile_fragment;
import com.drasarex.tana.ui.fragments.profilesearch_fragment;

// a generalized activity for loading typed-fragments. Can be used to load any types of fragments
public class GeneralFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the view for the activity
        setContentView(R.layout.fragmentactivity_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Non-null when the FragmentManager has restored the fragment from saved state, which
        // skips the selection below.
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);

        /*
         * if we destroy the activity, the fragment will still be there. so dont
         * add another fragment
         */
        if (fragment == null) {
            // Missing extras leave the container empty.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // decide which fragment to start
                String fragtype = extras.getString("fragtype");
                // For example, TanalandingLoginListener sends fragtype "login", which reaches the
                // Tanalogin branch; a value that matches no branch shows nothing.
                if (fragtype.equalsIgnoreCase("profilesearch")) {
                    profilesearch_fragment fragment2 = new profilesearch_fragment();
                    // Every branch uses replace; because the container is known to be empty, this
                    // leaves exactly one fragment.
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                } else if (fragtype.equalsIgnoreCase("verify")) {
                    Tanaverify fragment2 = new Tanaverify();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                } else if (fragtype.equalsIgnoreCase("register")) {
                    Tanaregister fragment2 = new Tanaregister();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                } else if (fragtype.equalsIgnoreCase("login")) {
                    Tanalogin fragment2 = new Tanalogin();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                } else if (fragtype.equalsIgnoreCase("forgot")) {
                    Tanaforgot fragment2 = new Tanaforgot();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                } else if (fragtype.equalsIgnoreCase("terms")) {
                    Tana_httpviewterms fragment2 = new Tana_httpviewterms();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                } else if (fragtype.equalsIgnoreCase("httpview")) {
                    Tana_httpview fragment2 = new Tana_httpview();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                }else if (fragtype.equalsIgnoreCase("myprofile")) {
                    myprofile_fragment fragment2 = new myprofile_fragment();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                }else if (fragtype.equalsIgnoreCase("tellafriendsms")) {
                    tellafriendsms_fragment fragment2 = new tellafriendsms_fragment();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                }else if (fragtype.equalsIgnoreCase("tellafriendemail")) {
                    tellafriendemail_fragment fragment2 = new tellafriendemail_fragment();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                }else if (fragtype.equalsIgnoreCase("chatcontacts")) {
                    chatcontacts_fragment fragment2 = new chatcontacts_fragment();
                    fragmentManager.beginTransaction().replace(R.id.content, fragment2).commit();
                }
            }
        }

    }

    // keep the latest intent as the activity's intent
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Makes getIntent() return the newest intent for later reads. onCreate does not run again,
        // so the fragment stays the same.
        setIntent(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
