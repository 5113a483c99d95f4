/*
 * Robolectric tests of the profile and friend-search screens, each opened in
 * GeneralFragmentActivity by its fragtype extra while the inherited local server answers the
 * endpoints they call. Each test queues the reply before opening or clicking, because the screen
 * sends its request during setup or on the click. It then reads the posted message JSON with
 * takeMessage and idles the main looper until the screen has applied the answer. JUnit runs the
 * base class's @Before before the one here, so the server is already up when the signed-in user is
 * stored.
 */
package com.drasarex.tana.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My profile (load and update) and the friend search against a local server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends ScreensServerTest {

    @Before
    public void signedIn() {
        // username is the value every request's user field is checked against. The stored password
        // differs only in case from the one the third test saves, which is the case it covers.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", "jane").putString("password", "secret1")
                .putString("registrationstatus", "yes").commit();
    }

    @Test
    public void myProfileLoadsAndSavesTheProfile() throws Exception {
        // Queued before open, because the screen requests the profile during setup. The fields
        // asserted below come from this body.
        reply("/universeprofile", "{\"status\":\"0\",\"name\":\"Jane Moyo\",\"country\":\"Zimbabwe\",\"username\":\"jane\","
                + "\"email\":\"jane@example.com\",\"phone\":\"+263771234567\",\"id\":\"7\",\"address1\":\"12 Main Road\","
                + "\"address2\":\"\",\"suburb\":\"Avondale\",\"city\":\"Harare\",\"zip\":\"0000\",\"state\":\"Harare\","
                + "\"newsletter\":\"yes\",\"password\":\"secret1\"}");
        GeneralFragmentActivity activity = open(new Intent().putExtra("fragtype", "myprofile"));
        // The screen is the fragment in R.id.content. The cast fails if fragtype picked a
        // different fragment.
        final myprofile_fragment profile = (myprofile_fragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);

        JSONObject asked = takeMessage("/universeprofile");
        assertEquals("jane", asked.getString("user"));
        // The fields are filled only once the reply reaches the main thread, so this idles until
        // the loaded name appears.
        idleUntil(() -> profile.nameInput.getText().toString().equals("Jane Moyo"));
        assertEquals("+263771234567", profile.phoneInput.getText().toString());
        assertEquals("jane@example.com", profile.emailInput.getText().toString());
        assertEquals("Avondale", profile.suburbInput.getText().toString());
        assertEquals("Zimbabwe", profile.countrySpinner.getSelectedItem().toString());

        reply("/universeupdateprofile", "{\"result\":\"Profile updated\",\"status\":\"0\"}");
        // Only city changes. The update must still carry the loaded values, with address1 sent as
        // street1 and newsletter as loaded.
        profile.cityInput.setText("Bulawayo");
        activity.findViewById(R.id.ChangeStatusOk).performClick();
        JSONObject saved = takeMessage("/universeupdateprofile");
        assertEquals("jane", saved.getString("user"));
        assertEquals("Bulawayo", saved.getString("city"));
        assertEquals("12 Main Road", saved.getString("street1"));
        assertEquals("yes", saved.getString("newsletter"));
        // The update's single reply row landing in results shows that the screen handled the
        // reply.
        idleUntil(() -> profile.results.size() == 1);
    }

    @Test
    public void profileSearchListsTheUsersFound() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // no messenger service here: the search works without it
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.drasarex.tana.aggregator.aggregatormanagement.START");
        reply("/universesearch", "{\"status\":\"0\",\"name\":\"Tendai Moyo\",\"country\":\"Zimbabwe\",\"username\":\"tendai\","
                + "\"email\":\"tendai@example.com\",\"phone\":\"+263772222222\",\"id\":\"9\"}");
        GeneralFragmentActivity activity = open(new Intent().putExtra("fragtype", "profilesearch"));
        final profilesearch_fragment search = (profilesearch_fragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Calls the query listener directly, as a search view submit would. The request carries
        // the signed-in user and the submitted text.
        search.onQueryTextSubmit("Tendai Moyo");

        JSONObject sent = takeMessage("/universesearch");
        assertEquals("jane", sent.getString("user"));
        assertEquals("Tendai Moyo", sent.getString("search"));
        // The progress dialog closing marks the reply as handled. The list then holds one entry
        // per reply row.
        idleUntil(() -> !search.searchDialog.isShowing());
        ListView list = (ListView) activity.findViewById(R.id.contactlist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("tendai", search.contacts.get(0).username);
    }

    /**
     * The new password differs from the stored one only by letter case, yet it must still be sent
     * and saved. The screen has two password fields, and both get the same text.
     */
    @Test
    public void changingOnlyThePasswordsCaseSavesTheNewPassword() throws Exception {
        reply("/universeprofile", "{\"status\":\"0\",\"name\":\"Jane Moyo\",\"country\":\"Zimbabwe\",\"username\":\"jane\","
                + "\"email\":\"jane@example.com\",\"phone\":\"+263771234567\",\"id\":\"7\",\"address1\":\"12 Main Road\","
                + "\"address2\":\"\",\"suburb\":\"Avondale\",\"city\":\"Harare\",\"zip\":\"0000\",\"state\":\"Harare\","
                + "\"newsletter\":\"yes\",\"password\":\"secret1\"}");
        GeneralFragmentActivity activity = open(new Intent().putExtra("fragtype", "myprofile"));
        final myprofile_fragment profile = (myprofile_fragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        takeMessage("/universeprofile");
        idleUntil(() -> profile.nameInput.getText().toString().equals("Jane Moyo"));

        reply("/universeupdateprofile", "{\"result\":\"Profile updated\",\"status\":\"0\"}");
        profile.passwordInput.setText("Secret1");
        profile.passwordDisplay.setText("Secret1");
        activity.findViewById(R.id.ChangeStatusOk).performClick();
        JSONObject saved = takeMessage("/universeupdateprofile");
        // pass carries the hex of the AES encryption of the new password, recomputed here with the
        // same helper.
        assertEquals(AesEncryptor.bytesToHex(new AesEncryptor().encrypt("Secret1")), saved.getString("pass"));
        // dialogMessage takes the reply's result text once the update is handled, so the
        // preference is checked only after it.
        idleUntil(() -> "Profile updated".equals(profile.dialogMessage));
        assertEquals("Secret1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("password", ""));
    }
}
