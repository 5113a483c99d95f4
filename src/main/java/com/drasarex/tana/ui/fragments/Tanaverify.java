/*
 * Collects a country and a mobile number, turns them into an international number, and starts
 * verification with a server. onCreateView and onResume open TanaHome for a user already marked
 * registered in preferences. Otherwise onCreateView fills the country spinner from two parallel
 * string arrays and attaches the send, resend and verify listeners. buildPhoneNumber must run
 * before isValidPhoneNumber and showDialog(3), which read the number it stores. startVerification
 * shows a progress dialog and hands it to a SendVerifyResultHandler used by a new
 * SendVerifyThread.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.drasarex.tana.ui.TanaHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Tanaverify extends Fragment {
    /**
     * These views stay null when the user is already registered, because that path in onCreateView
     * never looks them up.
     */
    EditText phoneInput, codeInput;
    LinearLayout sendVerification, verifyCodeLayout;
    Button buttonsendcode, buttonresend, buttonverify;
    Spinner countrySpinner;
    public String platform = "android";

    String phoneCode;
    /**
     * Set by buildPhoneNumber and always beginning with "+"; read by isValidPhoneNumber and by the
     * confirmation dialog.
     */
    String internationalNumber;
    String countryName;

    ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> pendingList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> resultMap = new HashMap<String, String>();

    /**
     * Entry i of countryNames pairs with entry i of countryCodes, and spinner position i+1 shows
     * that pair.
     */
    String[] countryCodes,countryNames;

    private Toolbar toolbar;

    String dialogMessage,dialogTitle;
    String unusedText;

    @Override
    public void onStop() {
        super.onStop();

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A blocking POST that wraps json.toString() in a form field named "message", with a
     * four-second connect timeout. It returns the parsed body for a 2xx reply and null for any
     * other status or any logged exception, and must run off the main thread.
     */
    public JSONObject postJson(String url, JSONObject json) {
        try {

            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(4, TimeUnit.SECONDS);

            RequestBody formBody = new FormEncodingBuilder()
                    .add("message", json.toString())
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .header("Content-type", "application/json; charset=iso-8859-1")
                    .post(formBody)
                    .build();

            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonData = response.body().string();
                JSONObject Jobject = new JSONObject(jsonData);
                return Jobject;

            }

        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        return null;
    }

    /**
     * Handles ids 0, 3 and 4 and ignores any other. Id 0 shows dialogMessage and dialogTitle. Id 3
     * asks the user to confirm internationalNumber, so buildPhoneNumber must have run first. Id 4
     * reports an invalid number.
     */
    protected void showDialog(int id)
    {
        switch(id)
        {
            case 0:
                new MaterialDialog.Builder(getActivity()).content(dialogMessage).positiveText("Ok").title(dialogTitle).callback(new VerifyDialogCallback(Tanaverify.this)).show();
                break;

            case 3:
                new MaterialDialog.Builder(getActivity()).content("A verification code will be send to the number below via SMS:\n\n".concat(
                        internationalNumber).concat("\n\nIs the number correct?")).positiveText("Yes").negativeText("Edit").title("Confirm your mobile number").callback(new VerifyConfirmCallback(Tanaverify.this)).show();
                break;
            case 4:
                new MaterialDialog.Builder(getActivity())
                        .content("You have entered an invalid mobile phone number. Please ensure your " +
                                "COUNTRY selected is correct and your MOBILE number is correct").positiveText("Ok").title("Invalid Mobile Number Entered").callback(new VerifyDialogNoopCallback(Tanaverify.this)).show();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        if (container == null) {

            return null;
        }

        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.tana_verify,
                container, false);

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String regstatus = SP.getString("registrationstatus", "no");
        String userpref = SP.getString("username", "");
        String userpassword = SP.getString("password", "");

        toolbar = (Toolbar) rootLayout.findViewById(R.id.toolbar);

        if (null != toolbar) {
            ((GeneralFragmentActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(getActivity().getResources().getColor(R.color.white));
            toolbar.setTitle(getActivity().getString(R.string.Verifydone));
        }

        // Registered users go straight to TanaHome, and none of the views or listeners below are
        // set up.
        if(regstatus.equalsIgnoreCase("yes") && !userpref.equalsIgnoreCase("") && !userpassword.equalsIgnoreCase("")){
            Intent intent = new Intent(getActivity().getApplicationContext(), TanaHome.class);
            startActivity(intent);
        }else{
            phoneInput = (EditText) rootLayout.findViewById(R.id.editText4);
            countrySpinner = (Spinner) rootLayout.findViewById(R.id.spinner1);
            codeInput = (EditText) rootLayout.findViewById(R.id.editTextcode);

            sendVerification = (LinearLayout) rootLayout.findViewById(R.id.SendVerification);
            verifyCodeLayout = (LinearLayout) rootLayout.findViewById(R.id.Verifycode);

            buttonsendcode = (Button) rootLayout.findViewById(R.id.buttonsendcode);
            buttonresend = (Button) rootLayout.findViewById(R.id.buttonresend);
            buttonverify = (Button) rootLayout.findViewById(R.id.buttonverify);

            countryNames = getResources().getStringArray(R.array.country);
            countryCodes = getResources().getStringArray(R.array.country_codes);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // This placeholder takes position 0 and shifts every country one past its array index;
            // buildPhoneNumber undoes that shift.
            adapter.add("Select your Country");
            // The loop runs over countryNames but indexes countryCodes with the same i, so
            // countryCodes needs at least as many entries.
            for (int i = 0; i < countryNames.length; i++) {
                String countryname = countryNames[i].toString();
                String countrycode = countryCodes[i].toString();
                adapter.add(countryname.concat(" (+").concat(countrycode).concat(")"));
            }

            countrySpinner.setAdapter(adapter);

            buttonresend.setOnClickListener(new ShowVerifyPanelListener(this));

            buttonverify.setOnClickListener(new VerifyCodeClickListener(this));

            buttonsendcode.setOnClickListener(new SubmitPhoneClickListener(this));
        }

        return rootLayout;
    }

    @Override
    public void onResume(){
        super.onResume();

        // Re-checks the registration flags on every resume, so the user is forwarded to TanaHome
        // as soon as preferences mark them registered.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String regstatus = SP.getString("registrationstatus", "no");
        String userpref = SP.getString("username", "");
        String userpassword = SP.getString("password", "");

        if(regstatus.equalsIgnoreCase("yes") && !userpref.equalsIgnoreCase("") && !userpassword.equalsIgnoreCase("")){
            Intent intent = new Intent(getActivity().getApplicationContext(), TanaHome.class);
            startActivity(intent);
        }
    }

    // Builds the international number from the typed number and the selected country's code
    public void buildPhoneNumber() {
        String mobile_number = phoneInput.getText().toString();
        // A real country must be selected, because the placeholder at position 0 would give index
        // -1.
        int country_code_index = countrySpinner.getSelectedItemPosition() - 1;

        String country_code = countryCodes[country_code_index];
        countryName = countryNames[country_code_index];

        String mobile_number_final;

        // Examples with code "44": "0712345" and "712345" both become "+44712345". "0044712345"
        // loses its "00" and becomes "+44712345" without adding the selected code. "+44712345" is
        // kept as typed. Spaces are not removed.
        if (!mobile_number.startsWith("+")) {
            if (mobile_number.startsWith("0")) {
                if (mobile_number.startsWith("00")) {
                    mobile_number_final = mobile_number.replaceFirst("00", "");
                } else {
                    mobile_number_final = mobile_number.replaceFirst("0", country_code);
                }
            } else {
                mobile_number_final = country_code.concat(mobile_number);
            }

            mobile_number_final = "+".concat(mobile_number_final);
        } else {
            mobile_number_final = mobile_number;
        }

        internationalNumber = mobile_number_final;
    }

    /**
     * Parses with an empty default region, relying on the leading "+" to carry the country code. A
     * number must be valid and its type name must contain MOBILE, PERSONAL, FIXED, UNKNOWN or
     * VOIP, which admits FIXED_LINE_OR_MOBILE and rejects types such as TOLL_FREE or PREMIUM_RATE.
     * Any exception prints a stack trace and returns false.
     */
    public boolean isValidPhoneNumber() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            PhoneNumber number = phoneUtil.parse(internationalNumber, "");

            if (phoneUtil.isValidNumber(number)) {
                PhoneNumberType type = phoneUtil.getNumberType(number);
                if(type.name().contains("MOBILE") || type.name().contains("PERSONAL") || type.name().contains("FIXED") || type.name().contains("UNKNOWN") || type.name().contains("VOIP")){
                    return true;
                }else{
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Must be called on the UI thread because it shows a dialog. The indeterminate progress dialog
     * has autoDismiss off and goes, with this fragment, to the result handler. The thread is
     * started at once, so the method returns without waiting for the server.
     */
    public void startVerification(){
        MaterialDialog mProgressDialog = new MaterialDialog.Builder(getActivity()).content("communicating with server...").progress(true, 0).autoDismiss(false).show();

        SendVerifyResultHandler res = new SendVerifyResultHandler(this,mProgressDialog);
        SendVerifyThread svt = new SendVerifyThread(this, res);
        svt.start();
    }
}
