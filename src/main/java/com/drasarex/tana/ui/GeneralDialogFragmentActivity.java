/*
 * Hosts one dialog-style fragment in R.id.content, chosen from two string extras of the launching
 * intent: "fragtype" picks a group (money, chat, sms, aggregatorgroup, profiledetail) and "type"
 * picks a fragment inside it, both compared ignoring case. During onCreate it also creates a
 * Handler on the main thread and starts a GeneralDialogLooperThread, and keeps both in public
 * fields. The fragment is only created when the container is empty, so a recreated activity keeps
 * the one the FragmentManager restored. Selection runs only in onCreate, so a later intent
 * delivered through onNewIntent does not change what is shown.
 */
package com.drasarex.tana.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.drasarex.project.beem.ui.broadcastchatcompose_fragment;
import com.drasarex.project.beem.ui.chatcompose_fragment;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.aggregatorgroup_addcontentfragment;
import com.drasarex.tana.ui.fragments.aggregatorgroup_removecontentfragment;
import com.drasarex.tana.ui.fragments.aggregatorgroup_viewcontentfragment;
import com.drasarex.tana.ui.fragments.profiledetail_fragment;
import com.drasarex.tanamoney.Tanamoney_atmfragment;
import com.drasarex.tanamoney.Tanamoney_bankfragment;
import com.drasarex.tanamoney.Tanamoney_deliveryfragment;
import com.drasarex.tanamoney.Tanamoney_mobilefragment;
import com.drasarex.tanamoney.Tanamoney_otheruserfragment;
import com.drasarex.tanamoney.Tanamoney_quickatmfragment;
import com.drasarex.tanamoney.Tanamoney_quickbankfragment;
import com.drasarex.tanamoney.Tanamoney_quickdeliveryfragment;
import com.drasarex.tanamoney.Tanamoney_quickmobilefragment;
import com.drasarex.tanamoney.Tanamoney_quickotheruserfragment;
import com.nortavik.Nortavik_freefragment;
import com.nortavik.Nortavik_groupfragment;
import com.nortavik.Nortavik_invitefragment;
import com.nortavik.Nortavik_localcarrierfragment;
import com.nortavik.Nortavik_premiumfragment;

// a generalized activity for loading typed-dialogs. Can be used to load any types of dialogs
public class GeneralDialogFragmentActivity extends AppCompatActivity {

    /**
     * Created in onCreate, which runs on the main thread, so this Handler posts to the main
     * thread's looper.
     */
    public Handler handler;
    /**
     * Started in onCreate; its looperHandler is already set once start() returns.
     */
    public GeneralDialogLooperThread looperThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to provide R.id.content, the container that every branch below fills.
        setContentView(R.layout.dialogfragmentactivity_layout);

        // start worker thread
        handler = new Handler();
        // The thread holds a reference to this activity.
        looperThread = new GeneralDialogLooperThread(this);
        // After this returns, looperThread.looperHandler is bound to the worker thread and ready
        // to use.
        looperThread.start();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Non-null after a configuration change or process restore, because the FragmentManager
        // rebuilds its fragments from savedInstanceState before this lookup.
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);

		/*
		 * if we destroy the activity, the fragment will still be there. so dont
		 * add another fragment
		 */
        if (fragment == null) {
            // With no extras at all, nothing is added and the container stays empty.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // Selects the fragment within the group; for example, type "QuickATM" with
                // fragtype "money" matches "quickatm" and adds Tanamoney_quickatmfragment.
                String type = extras.getString("type");
                // Selects the group. A value that matches no branch, or a type that matches
                // nothing in its group, leaves the container empty.
                String fragtype = extras.getString("fragtype");

                // Ten money types: five plain ones and five "quick" ones. Each comparison is on
                // the whole string, so "bank" never matches "quickbank", and the order of the
                // branches does not matter.
                if (fragtype.equalsIgnoreCase("money")) {
                    if (type.equalsIgnoreCase("otheruser")) {
                        Tanamoney_otheruserfragment fragment2 = new Tanamoney_otheruserfragment();
                        // add rather than replace is enough here, because the container has
                        // already been checked to be empty.
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("bank")) {
                        Tanamoney_bankfragment fragment2 = new Tanamoney_bankfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("mobile")) {
                        Tanamoney_mobilefragment fragment2 = new Tanamoney_mobilefragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("delivery")) {
                        Tanamoney_deliveryfragment fragment2 = new Tanamoney_deliveryfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("atm")) {
                        Tanamoney_atmfragment fragment2 = new Tanamoney_atmfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("quickdelivery")) {
                        Tanamoney_quickdeliveryfragment fragment2 = new Tanamoney_quickdeliveryfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("quickatm")) {
                        Tanamoney_quickatmfragment fragment2 = new Tanamoney_quickatmfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("quickbank")) {
                        Tanamoney_quickbankfragment fragment2 = new Tanamoney_quickbankfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("quickotheruser")) {
                        Tanamoney_quickotheruserfragment fragment2 = new Tanamoney_quickotheruserfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("quickmobile")) {
                        Tanamoney_quickmobilefragment fragment2 = new Tanamoney_quickmobilefragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    }
                }else if(fragtype.equalsIgnoreCase("chat")){

                    // Chat group: "chat" opens the compose fragment and "broadcast" opens the
                    // broadcast compose fragment.
                    if(type.equalsIgnoreCase("chat")){
                        chatcompose_fragment fragment2 = new chatcompose_fragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    }else if(type.equalsIgnoreCase("broadcast")){
                        broadcastchatcompose_fragment fragment2 = new broadcastchatcompose_fragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    }

                }else if (fragtype.equalsIgnoreCase("sms")) {
                    // In the sms group, type "account" loads Nortavik_premiumfragment; the other
                    // four types share their names with their fragments.
                    if (type.equalsIgnoreCase("account")) {
                        Nortavik_premiumfragment fragment2 = new Nortavik_premiumfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("free")) {
                        Nortavik_freefragment fragment2 = new Nortavik_freefragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("group")) {
                        Nortavik_groupfragment fragment2 = new Nortavik_groupfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("local")) {
                        Nortavik_localcarrierfragment fragment2 = new Nortavik_localcarrierfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    }else if (type.equalsIgnoreCase("invite")) {
                        Nortavik_invitefragment fragment2 = new Nortavik_invitefragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    }
                } else if (fragtype.equalsIgnoreCase("aggregatorgroup")) {

                    // Aggregator group: "add", "remove" and "view" each map to their own content
                    // fragment.
                    if (type.equalsIgnoreCase("add")) {
                        aggregatorgroup_addcontentfragment fragment2 = new aggregatorgroup_addcontentfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("remove")) {
                        aggregatorgroup_removecontentfragment fragment2 = new aggregatorgroup_removecontentfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    } else if (type.equalsIgnoreCase("view")) {
                        aggregatorgroup_viewcontentfragment fragment2 = new aggregatorgroup_viewcontentfragment();
                        fragmentManager.beginTransaction().add(R.id.content, fragment2).commit();
                    }
                }else if (fragtype.equalsIgnoreCase("profiledetail")) {
                    // profiledetail ignores "type" and always shows the same fragment.
                    profiledetail_fragment fragment2 = new profiledetail_fragment();
                    // replace instead of add; with an empty container, both end with this single
                    // fragment in place.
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
        // Later getIntent() calls, including those made from the hosted fragment, see the newest
        // extras.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Passes straight to the default handling; no menu item is handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole activity. None of the transactions above use the back stack, so
        // there is no fragment to pop first.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // back button pressed
            finish();
        }

        // The event still reaches the default handler after finish() has been requested.
        return super.onKeyDown(keyCode, event);
    }

}
