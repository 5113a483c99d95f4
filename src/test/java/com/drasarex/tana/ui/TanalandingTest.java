/*
 * Tests the landing screen's routing. With no stored account it shows the login and verify buttons
 * and starts nothing until one is tapped, and each button opens GeneralFragmentActivity with the
 * matching fragtype. With a registration status, user name and password in preferences it starts
 * the home screen as soon as it is created.
 */
package com.drasarex.tana.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.drasarex.tana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TanalandingTest {

    @Test
    public void withoutAccountShowsLoginAndVerify() {
        Tanalanding landing = Robolectric.buildActivity(Tanalanding.class).setup().get();
        Button login = landing.findViewById(R.id.button1);
        Button verify = landing.findViewById(R.id.button2);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.VISIBLE, verify.getVisibility());
        // Nothing is started during setup when no account exists.
        assertNull(shadowOf(landing).getNextStartedActivity());

        login.performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(GeneralFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("fragtype"));
        // getNextStartedActivity removes each intent it returns, so this reads the intent the
        // verify tap started, not the login one.
        verify.performClick();
        assertEquals("verify", shadowOf(landing).getNextStartedActivity().getStringExtra("fragtype"));
    }

    @Test
    public void withAccountGoesHome() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("registrationstatus", "yes").putString("username", "ann")
                .putString("password", "secret").commit();
        // create() alone is enough, because the redirect to home already happens during creation.
        Tanalanding landing = Robolectric.buildActivity(Tanalanding.class).create().get();
        assertEquals(TanaHome.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
