/*
 * Drives the account screens through GeneralFragmentActivity against the local server that
 * ScreensServerTest provides. A test registers a canned JSON reply for a path, fills the form
 * fields, taps the button, reads the JSON the screen posted with takeMessage, then waits with
 * idleUntil for the stored preferences or the next started screen. Passwords and emails are
 * compared with AesEncryptor output, so the screens send them encrypted and hex-encoded, while
 * preferences keep the plain password. The tests after the marker check the validation rules
 * directly on the fragments.
 */
package com.drasarex.tana.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.drasarex.tana.ui.TanaHome;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, phone verification, registration and forgotten password against a local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreensServerTest {

    /**
     * Replaces the field's text directly, without any key events.
     */
    private static void type(GeneralFragmentActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent screen(String fragtype) {
        // Extras GeneralFragmentActivity uses to choose a fragment: type "fragment" plus the
        // fragtype name.
        return new Intent().putExtra("type", "fragment").putExtra("fragtype", fragtype);
    }

    /**
     * Opens the verify screen, selects the spinner entry for the country and types the number;
     * nothing is tapped.
     */
    private static Tanaverify verifyScreen(String country, String number) {
        GeneralFragmentActivity activity = open(screen("verify"));
        Tanaverify verify = (Tanaverify) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        SpinnerAdapter countries = verify.countrySpinner.getAdapter();
        for (int i = 0; i < countries.getCount(); i++) {
            // Entries are matched by the prefix of the name followed by " ("; if several entries
            // match, the last one stays selected.
            if (countries.getItem(i).toString().startsWith(country + " (")) {
                verify.countrySpinner.setSelection(i);
            }
        }
        verify.phoneInput.setText(number);
        return verify;
    }

    @Test
    public void loginPostsCredentialsAndStoresTheAccount() throws Exception {
        // Status "0" with a result text is the success reply these screens act on.
        reply("/login", "{\"result\":\"Welcome\",\"status\":\"0\"}");
        GeneralFragmentActivity activity = open(screen("login"));
        type(activity, R.id.editText2, "jane");
        type(activity, R.id.editText4, "secret1");
        activity.findViewById(R.id.button2).performClick();

        // takeMessage returns the body posted to that path, parsed as JSON.
        JSONObject sent = takeMessage("/login");
        assertEquals("jane", sent.getString("user"));
        // The password goes out encrypted and hex-encoded, so the test encrypts the typed text the
        // same way; this comparison works only because encryption gives the same output for the
        // same input.
        assertEquals(AesEncryptor.bytesToHex(new AesEncryptor().encrypt("secret1")), sent.getString("pass"));
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The status appears once the reply has been handled, so the test waits for it before
        // checking the other preferences.
        idleUntil(() -> "yes".equals(prefs.getString("registrationstatus", "")));
        assertEquals("jane", prefs.getString("username", ""));
        assertEquals("secret1", prefs.getString("password", ""));
        // A successful login goes straight to the home screen.
        assertEquals(TanaHome.class.getName(), nextStarted(activity));
    }

    @Test
    public void verifySendsTheCodeAndOpensRegistration() throws Exception {
        reply("/sendverify", "{\"result\":\"sent\",\"status\":\"0\"}");
        reply("/verifycode", "{\"result\":\"success\",\"status\":\"0\"}");
        final Tanaverify verify = verifyScreen("Zimbabwe", "0771234567");
        // The send button opens a confirmation dialog, and only its positive button sends the
        // code.
        verify.getView().findViewById(R.id.buttonsendcode).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The Zimbabwe code is applied to the national number: 0771234567 becomes +263771234567.
        assertEquals("+263771234567", takeMessage("/sendverify").getString("to"));
        // Once the code has been sent, the code entry layout appears and the send section is
        // hidden.
        idleUntil(() -> verify.verifyCodeLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, verify.sendVerification.getVisibility());

        verify.codeInput.setText("4321");
        verify.getView().findViewById(R.id.buttonverify).performClick();
        JSONObject sent = takeMessage("/verifycode");
        assertEquals("+263771234567", sent.getString("to"));
        assertEquals("4321", sent.getString("code"));
        // A successful check adds one history entry, then starts the register screen with the
        // country and number as extras.
        idleUntil(() -> verify.historyList.size() == 1);
        Intent next = org.robolectric.Shadows.shadowOf(verify.getActivity()).getNextStartedActivity();
        assertEquals("register", next.getStringExtra("fragtype"));
        assertEquals("Zimbabwe", next.getStringExtra("country"));
        assertEquals("+263771234567", next.getStringExtra("phone"));
    }

    @Test
    public void registerPostsTheFormAndStoresTheAccount() throws Exception {
        reply("/register", "{\"result\":\"Registered\",\"status\":\"0\"}");
        // The register screen takes the country and phone from the extras the verify screen
        // passes.
        GeneralFragmentActivity activity = open(screen("register").putExtra("country", "Zimbabwe").putExtra("phone", "+263771234567"));
        type(activity, R.id.editText3, "Jane Moyo");
        type(activity, R.id.editText5, "jane@example.com");
        type(activity, R.id.editText2, "janem");
        type(activity, R.id.editText4, "Pass1357");
        type(activity, R.id.editaddress1, "12 Main Road");
        type(activity, R.id.editsuburb, "Avondale");
        type(activity, R.id.editcity, "Harare");
        activity.findViewById(R.id.button1).performClick();

        JSONObject sent = takeMessage("/register");
        assertEquals("+263771234567", sent.getString("phone"));
        assertEquals("Jane Moyo", sent.getString("name"));
        assertEquals("janem", sent.getString("user"));
        assertEquals("Zimbabwe", sent.getString("country"));
        assertEquals("12 Main Road", sent.getString("street"));
        // The email is encrypted the same way as the login password, while the name, user name and
        // street are sent in plain text.
        assertEquals(AesEncryptor.bytesToHex(new AesEncryptor().encrypt("jane@example.com")), sent.getString("email"));
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        idleUntil(() -> "yes".equals(prefs.getString("registrationstatus", "")));
        assertEquals("janem", prefs.getString("username", ""));
        // Registration stores the same account preferences that login does.
        assertEquals("Pass1357", prefs.getString("password", ""));
    }

    @Test
    public void forgotPasswordPostsTheEmail() throws Exception {
        reply("/forgotpass", "{\"result\":\"sent\",\"status\":\"0\"}");
        GeneralFragmentActivity activity = open(screen("forgot"));
        type(activity, R.id.editText2, "jane@example.com");
        activity.findViewById(R.id.button2).performClick();

        assertEquals("jane@example.com", takeMessage("/forgotpass").getString("email"));
        // Success shows up only as a toast with this fixed text, not the server's result text.
        idleUntil(() -> "Your Login details have been sent to your email".equals(ShadowToast.getTextOfLatestToast()));
    }

    // rules the jobs rest on

    @Test
    public void loginWithAnEmptyFieldSendsNothing() throws Exception {
        // Only the user name is filled in, so validation must block the request.
        GeneralFragmentActivity activity = open(screen("login"));
        type(activity, R.id.editText2, "jane");
        activity.findViewById(R.id.button2).performClick();
        // A fixed pause gives a request time to arrive before the recorded requests are scanned
        // for the login path.
        Thread.sleep(200);
        for (RecordedRequest request : requests) {
            assertFalse(request.getPath().equals("/login"));
        }
        // The toast text must match exactly, including the trailing space and newline.
        assertEquals("Password field cannot be empty \n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumbersGetTheCountryCode() {
        // Each pair is a typed number and its expected international form, with Zimbabwe (code
        // 263) selected.
        String[][] cases = {
                {"0771234567", "+263771234567"},   // national 0 replaced by the code
                {"771234567", "+263771234567"},    // code put in front
                {"00263771234567", "+263771234567"}, // international 00 prefix dropped
                {"+447911123456", "+447911123456"}, // used as typed
        };
        for (String[] c : cases) {
            Tanaverify verify = verifyScreen("Zimbabwe", c[0]);
            // buildPhoneNumber fills internationalNumber from the selected country and the typed
            // text, and isValidPhoneNumber then judges that result.
            verify.buildPhoneNumber();
            assertEquals(c[0], c[1], verify.internationalNumber);
            assertTrue(c[0], verify.isValidPhoneNumber());
        }
        // Four digits are too short to be valid even after the code is applied.
        Tanaverify shortNumber = verifyScreen("Zimbabwe", "0771");
        shortNumber.buildPhoneNumber();
        assertFalse(shortNumber.isValidPhoneNumber());
    }

    @Test
    public void registerChecksStreetAndSuburbOnlyForZimbabwe() {
        // The same form without street and suburb is filled once for each country.
        for (String country : new String[]{"Zimbabwe", "Kenya"}) {
            GeneralFragmentActivity activity = open(screen("register").putExtra("country", country).putExtra("phone", "+254711234567"));
            type(activity, R.id.editText3, "Jane Moyo");
            type(activity, R.id.editText5, "jane@example.com");
            type(activity, R.id.editText2, "janem");
            type(activity, R.id.editText4, "Pass1357");
            type(activity, R.id.editcity, "Harare");
            Tanaregister register = (Tanaregister) activity.getSupportFragmentManager().findFragmentById(R.id.content);
            // validateForm must fail for Zimbabwe, where street and suburb are required, and pass
            // for Kenya.
            assertEquals(country, !country.equals("Zimbabwe"), register.validateForm());
        }
    }

    @Test
    public void registerRejectsRunsOfFourCharacters() {
        // Built without an activity, because the character checks need no views.
        Tanaregister register = new Tanaregister();
        // Three equal characters in a row pass; four in a row, as in "xaaaa", are rejected.
        assertFalse(register.hasRepeatedChars("aaab"));
        assertTrue(register.hasRepeatedChars("xaaaa"));
        // Only ascending runs of four count: "1234" is caught, the descending "4321" is not, and
        // in "abce" the run breaks where d is missing.
        assertTrue(register.hasSequentialChars("ab1234"));
        assertFalse(register.hasSequentialChars("4321"));
        assertFalse(register.hasSequentialChars("abce"));
    }
}
