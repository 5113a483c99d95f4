/*
 * Submits the edited profile form to the server off the UI thread and reports completion through a
 * Handler. run reads every input widget of the editor's profileFragment and encrypts the email and
 * chosen password with AesEncryptor as hex strings. It then posts the fields as JSON to the
 * update-profile URL and fills the fragment's shared results list with one map per entry of the
 * reply's "message" array. The handler gets message 0 whether or not any step succeeded, so it
 * must read results rather than assume success.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileUpdateThread extends Thread {
	private final Handler handler;

    final ProfileClickListener editor;

	ProfileUpdateThread(ProfileClickListener clickListener, Handler handler2) {
		editor = clickListener;
		handler = handler2;
	}

	public void run() {
        // Both shared outputs are reset first, so the handler never sees a flag or results left
        // over from an earlier run.
        editor.profileFragment.passwordChanged = false;
        editor.profileFragment.results.clear();
        String storedPass = editor.profileFragment.passwordDisplay.getText().toString();
        String phonename = editor.profileFragment.phoneInput.getText().toString();
        String en = editor.profileFragment.nameInput.getText().toString();
        String email = editor.profileFragment.emailInput.getText().toString();
        String street1 = editor.profileFragment.street1Input.getText().toString();
        String street2 = editor.profileFragment.street2Input.getText().toString();
        String suburb = editor.profileFragment.suburbInput.getText().toString();
        String city = editor.profileFragment.cityInput.getText().toString();
        String state = editor.profileFragment.stateInput.getText().toString();
        String zip = editor.profileFragment.zipInput.getText().toString();
        String country = editor.profileFragment.countrySpinner.getSelectedItem().toString();
        String pass = editor.profileFragment.passwordInput.getText().toString();
        String newsletter = editor.profileFragment.newsletterCheck.isChecked() ? "yes" : "no";
        // When the typed password differs from the displayed one, the stored
        // password is sent instead and the change is flagged.
        if (!pass.equals(storedPass)) {
            pass = editor.profileFragment.password;
            editor.profileFragment.passwordChanged = true;
        }
        AesEncryptor enkryptionUtil = new AesEncryptor();
        JSONObject destination = new JSONObject();
        // A failure while building the object is swallowed, so a partly filled object may still be
        // posted.
        try {
            // Email and password are sent encrypted as hex; the other fields travel as typed, and
            // marketId comes from the fragment.
            email = AesEncryptor.bytesToHex(enkryptionUtil.encrypt(email));
            String enpass = AesEncryptor.bytesToHex(enkryptionUtil.encrypt(pass));
            destination.put("phone", phonename);
            destination.put("name", en);
            destination.put("email", email);
            destination.put("user", editor.profileFragment.username);
            destination.put("pass", enpass);
            destination.put("street1", street1);
            destination.put("street2", street2);
            destination.put("city", city);
            destination.put("state", state);
            destination.put("suburb", suburb);
            destination.put("zip", zip);
            destination.put("country", country);
            destination.put("newsletter", newsletter);
            destination.put("market",editor.profileFragment.marketId);
        } catch (Exception e2) {
        }
        try {
            String rec_url = editor.profileFragment.getString(R.string.tana_universeupdateprofile);
            JSONObject jsonResponse = editor.profileFragment.postJson(rec_url, destination);
            JSONArray jsonArray = jsonResponse.getJSONArray("message");
            // Each reply entry becomes a map with its index as id plus result and status, e.g. two
            // entries yield ids "0" and "1".
            for(int i=0;i<jsonArray.length(); i++){
                HashMap<String, String> mm = new HashMap<String,String>();
                JSONObject obj = jsonArray.getJSONObject(i);
                mm.put("id",String.valueOf(i));
                mm.put("result",obj.getString("result"));
                mm.put("status",obj.getString("status"));
                editor.profileFragment.results.add(mm);
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        // Sent after every path, including parse or network failures that leave results empty or
        // partial.
        handler.sendEmptyMessage(0);
	}
}
