/*
 * Covers the checks the transfer screens make around their server calls, using the transfer to a
 * user screen and one ATM screen. The checks are a missing default country, empty fields, a
 * refused preview, no reply, and how typed numbers are rewritten before they are sent. Each
 * negative case proves that nothing was sent by finding no recorded request for the path that
 * would follow.
 */
package com.drasarex.tanamoney;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks every transfer screen makes before and after it asks the server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferRulesTest extends MoneyServerTestBase {

    /**
     * Opens the transfer to a user screen and types the user and amount without pressing anything.
     * Each test decides whether to press charge or send.
     */
    private GeneralDialogFragmentActivity openOtherUser(String user, String amount) {
        GeneralDialogFragmentActivity activity = open("otheruser", null);
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.amount)).setText(amount);
        return activity;
    }

    @Test
    public void withoutDefaultCountryTheSettingsPromptShowsAndNothingIsSent() throws Exception {
        // Overwrites the 254 stored by the base class, leaving the screen no country to add to
        // numbers.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("DefaultCountry", "").commit();
        GeneralDialogFragmentActivity activity = openOtherUser("dave", "20");

        activity.findViewById(R.id.charge).performClick();

        waitForDialog("To use your Velmora Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.");
        // A null result proves the fee was never requested: the prompt appears before any server
        // call.
        assertNull(request("/money/getcharge"));
    }

    @Test
    public void emptyFieldsAreReportedTogetherAndNothingIsSent() throws Exception {
        GeneralDialogFragmentActivity activity = openOtherUser("", "");

        activity.findViewById(R.id.button2).performClick();

        // Both missing fields are reported in one toast, each message followed by " \n". No
        // waitFor is needed, because the toast exists as soon as the click returns.
        assertEquals("Recipient Username cannot be empty \nTransfer amount cannot be empty \n",
                ShadowToast.getTextOfLatestToast());
        assertNull(request("/money/gettransferpreview"));
    }

    @Test
    public void aRefusedPreviewShowsTheServersReasonInsteadOfTheConfirmation() throws Exception {
        // Status 1 refuses the preview. The result text is shown instead of a confirmation, so
        // there is no button to press and no transfer request is made.
        replies.put("/money/gettransferpreview", reply(row("Insufficient credit", "1", "")));
        GeneralDialogFragmentActivity activity = openOtherUser("dave", "20");

        activity.findViewById(R.id.button2).performClick();

        waitForDialog("Insufficient credit");
        assertNull(request("/money/transfer"));
    }

    @Test
    public void noServerReplyIsReportedAsNoConnection() throws Exception {
        GeneralDialogFragmentActivity activity = openOtherUser("dave", "20");

        activity.findViewById(R.id.charge).performClick(); // no reply set: the server answers 404

        // A 404 answer is reported the same way as an unreachable server.
        waitForDialog("Unable to Connect to Tana Server");
    }

    @Test
    public void numbersLoseTheirInternationalZerosOrGetTheDefaultCountry() throws Exception {
        // Every preview here is refused, so no transfer follows and send can be pressed again on
        // the same screen.
        replies.put("/money/gettransferpreview", reply(row("ok", "1", "")));
        GeneralDialogFragmentActivity activity = openOtherUser("00447700900123", "20");
        activity.findViewById(R.id.button2).performClick();
        waitForDialog("ok");
        // For "00447700900123", the leading 00 is dropped, giving 447700900123, and no default
        // country is added.
        assertEquals(enc("447700900123"), request("/money/gettransferpreview").getString("tanausername"));

        ((EditText) activity.findViewById(R.id.username)).setText("0712345678");
        activity.findViewById(R.id.button2).performClick();
        // The "ok" dialog from the first send is still the latest, so waitForDialog would match at
        // once. The test waits on the recorded request instead, where 0712345678 becomes
        // 254712345678.
        waitFor("second preview", () -> enc("254712345678").equals(
                request("/money/gettransferpreview").optString("tanausername")));

        ((EditText) activity.findViewById(R.id.username)).setText("dave07");
        activity.findViewById(R.id.button2).performClick();
        // "dave07" starts with neither 0 nor 00, so it is sent unchanged.
        waitFor("third preview", () -> enc("dave07").equals(
                request("/money/gettransferpreview").optString("tanausername")));
    }

    @Test
    public void aNumberTypedWithSpacesPassesTheCheck() throws Exception {
        // Like delivery, the ATM country spinner has two entries for one country in the reply, so
        // the country is selected at index 1.
        replies.put("/money/getatmcountry", reply(row("Kenya", "0")));
        replies.put("/money/getatmcity", reply(row("Nairobi", "0")));
        replies.put("/money/gettransferpreview", reply(row("ok", "1", "")));
        GeneralDialogFragmentActivity activity = open("atm", null);
        final Spinner country = (Spinner) activity.findViewById(R.id.atmcountry);
        final Spinner city = (Spinner) activity.findViewById(R.id.atmcity);
        waitFor("countries", () -> country.getCount() == 2);
        country.setSelection(1);
        waitFor("cities", () -> city.getCount() >= 1);
        ((EditText) activity.findViewById(R.id.recipient)).setText("0712 345678");
        ((EditText) activity.findViewById(R.id.recipientname)).setText("Bob");
        ((EditText) activity.findViewById(R.id.amount)).setText("50");

        activity.findViewById(R.id.button2).performClick();

        waitForDialog("ok");
        // "0712 345678" loses its space as well as its leading 0 and is sent as 254712345678 in
        // recipientphone.
        assertEquals(enc("254712345678"), request("/money/gettransferpreview").getString("recipientphone"));
    }
}
