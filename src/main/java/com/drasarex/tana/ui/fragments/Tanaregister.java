/*
 * Shows a registration form and routes away when the form cannot or need not be used. onCreateView
 * and onResume both read saved preferences and open TanaHome once the user is marked registered.
 * Otherwise onCreateView takes the country and phone from the launching intent, sends the user to
 * the verify fragment if either is missing, hides the address fields outside Zimbabwe, and wires
 * the terms and submit listeners. validateForm reads the form through rootLayout and reports every
 * rule violation in one toast. postJson is a blocking helper that posts JSON as a form field.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.afollestad.materialdialogs.MaterialDialog;

public class Tanaregister extends Fragment{
    /**
     * Set in onCreateView; validateForm looks its fields up through this, so validation cannot run
     * before the view exists.
     */
    LinearLayout rootLayout;

    public String platform = "android";

    ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> pendingList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> resultMap = new HashMap<String, String>();

    /**
     * country and phone come from the intent extras with their spaces removed. errorMessage holds
     * the last validation text and, together with dialogTitle, feeds showDialog(0).
     */
    String phone,country,errorMessage,dialogTitle,placeholder;

    private Toolbar toolbar;

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sends json.toString() as a single form field named "message" and blocks until the reply
     * arrives, so it must be called off the main thread. Only a 2xx reply yields a result, its
     * body parsed as a JSON object. Any other status, a connection that cannot open within four
     * seconds, or an unparsable body all give null, and exceptions are logged.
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

    // True when the same character appears four times in a row
    public boolean hasRepeatedChars(String s) {
        // counter counts the adjacent equal pairs in the current run, so it reaches 3 on the
        // fourth identical character. "aaab" goes 1, 2, then resets and returns false, while
        // "xaaaa" returns true on its last character. Strings shorter than four characters never
        // match, and the comparison is case-sensitive.
        int counter = 0;
        int length = s.length();

        for (int i = 1; i < length; i++)
        {
            char char1 = s.charAt(i - 1);
            char char2 = s.charAt(i);

            if (char1 == char2)
            {
                counter++;
            }
            else
            {
                counter = 0;
            }

            if (counter == 3)
            {
                return true;
            }
        }

        return false;
    }

    // True when four consecutive ascending characters appear (e.g. "abcd", "1234")
    public boolean hasSequentialChars(String s) {
        // This uses the same run counting, but each pair must rise by exactly one char code.
        // "1234" returns true at the "4", "abce" resets at the "e", and descending runs such as
        // "dcba" never count. Case matters, so "aBcd" resets at the "B".
        int counter = 0;
        int length = s.length();

        for (int i = 1; i < length; i++)
        {
            char char1 = s.charAt(i - 1);
            char char2 = s.charAt(i);

            if (char2 - char1 == 1)
            {
                counter++;
            }
            else
            {
                counter = 0;
            }

            if (counter == 3)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires onCreateView to have set rootLayout and country first, because country is
     * dereferenced without a check. Each failed rule appends its own line, so one submission
     * reports every problem. An empty message returns true; otherwise the text is stored in
     * errorMessage, shown as a long toast, and false is returned.
     */
    public boolean validateForm() {
        EditText Data = (EditText) rootLayout.findViewById(R.id.editText3);
        EditText Emaildata = (EditText) rootLayout.findViewById(R.id.editText5);
        EditText usernamedata = (EditText) rootLayout.findViewById(R.id.editText2);
        EditText Passworddata = (EditText) rootLayout.findViewById(R.id.editText4);
        CheckBox SubscribeYesno = (CheckBox) rootLayout.findViewById(R.id.checkBox1);

        EditText Address = (EditText) rootLayout.findViewById(R.id.editaddress1);
        EditText Suburb = (EditText) rootLayout.findViewById(R.id.editsuburb);
        EditText City = (EditText) rootLayout.findViewById(R.id.editcity);

        String Addressdata = Address.getText().toString();
        String Suburbdata = Suburb.getText().toString();
        String Citydata = City.getText().toString();

        String data = Data.getText().toString();
        String emaildata = Emaildata.getText().toString();
        String usernametext = usernamedata.getText().toString();
        String passwordtext = Passworddata.getText().toString();

        boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(emaildata).matches();

        String resultsubscribe;

        if(SubscribeYesno.isChecked()){
            resultsubscribe = "yes";
        }else{
            resultsubscribe = "no";
        }

        String message = "";

        // Street and suburb are checked only for Zimbabwe, the same condition under which
        // onCreateView keeps those fields visible. The country's spaces were already stripped and
        // the case is ignored.
        if(country.equalsIgnoreCase("Zimbabwe")){
            // The street needs at least two space-separated parts, so "12 Main" passes and
            // "12Main" fails. An empty field splits into one part and fails as well. Only letters,
            // digits and whitespace are allowed, and a run like "1234 Main" is rejected by the
            // sequence check.
            if(Addressdata.split(" ").length < 2 || !Addressdata.matches("^[0-9A-Za-z\\s]+$") || TextUtils.isEmpty(Addressdata) || hasRepeatedChars(Addressdata) || hasSequentialChars(Addressdata)){
                message = message + "Incorrect Street Address entered \n";
            }

            // The suburb allows letters and whitespace only, with the same repeat and sequence
            // limits, and a single word is enough.
            if(!Suburbdata.matches("^[A-Za-z\\s]+$") || TextUtils.isEmpty(Suburbdata) || hasRepeatedChars(Suburbdata) || hasSequentialChars(Suburbdata)){
                message = message + "Incorrect Suburb entered \n";
            }
        }

        if(TextUtils.isEmpty(Citydata) || !Citydata.matches("^[A-Za-z\\s]+$") || hasRepeatedChars(Citydata) || hasSequentialChars(Citydata)){
            message = message + "Incorrect City entered \n";
        }

        // The name must split on single spaces into at least two parts, so "Ab" fails and "Ab Cd"
        // passes, and it uses the same letters-only, repeat and sequence rules as the city.
        if(data.split(" ").length < 2 || TextUtils.isEmpty(data) || !data.matches("^[A-Za-z\\s]+$") || hasRepeatedChars(data) || hasSequentialChars(data)){
            message = message + "Incorrect Name entered. Enter you name and surname \n";
        }

        if(!isEmail || TextUtils.isEmpty(emaildata)){
            message = message + "Invalid Email entered \n";
        }

        // Usernames allow only lowercase letters and digits and reject four repeated characters.
        // Unlike the name and address, ascending runs such as "abcd" are accepted.
        if(!usernametext.matches("^[0-9a-z]+$") || TextUtils.isEmpty(usernametext) || hasRepeatedChars(usernametext)){
            message = message + "Username cannot contain special characters,cannot be repeated characters(eg:fffff) and must be in lowercase \n";
        }

        // This is checked apart from the rule above, so an empty username produces both messages.
        if(usernametext.length() < 4){
            message = message + "Username must be at least 4 characters in length \n";
        }

        // Passwords allow upper- and lowercase letters and digits, reject four repeated
        // characters, and, like usernames, permit ascending runs.
        if(TextUtils.isEmpty(passwordtext) || !passwordtext.matches("^[0-9A-Za-z]+$") || hasRepeatedChars(passwordtext)){
            message = message + "Password cannot contain special characters and cannot be repeated characters(eg:jjjjj) \n";
        }

        if(passwordtext.length() < 4){
            message = message + "Password must be at least 4 characters in length \n";
        }

        if(!TextUtils.isEmpty(message)){
            // getActivity() is dereferenced here, so validation must run while the fragment is
            // attached.
            Context context = getActivity().getApplicationContext();
            errorMessage = message;
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, errorMessage, duration);
            toast.show();

            return false;
        }else{
            try{
                JSONObject json = new JSONObject();
                json.put("phone", phone);
                json.put("name", data);
                json.put("email", emaildata);
                json.put("street", Addressdata);
                json.put("suburb", Suburbdata);
                json.put("city", Citydata);
                json.put("user", usernametext.toLowerCase());
                json.put("pass", passwordtext);
                json.put("country",country);
                json.put("newsletter", resultsubscribe);

                return true;
            }catch (Exception throwable) {

            }


            return true;
        }


    }

    /**
     * Only id 0 is handled: it shows errorMessage under dialogTitle with an Ok button whose
     * callback receives this fragment. Any other id does nothing.
     */
    protected void showDialog(int id)
    {
        switch(id)
        {
            case 0:
                new MaterialDialog.Builder(getActivity()).content(errorMessage).positiveText("Ok").title(dialogTitle).callback(new RegisterDialogCallback(Tanaregister.this)).show();
                break;

        }
    }

    /**
     * With no container, the method returns null without inflating. Every other path returns the
     * layout, including the redirects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        if (container == null) {
            return null;
        }

        rootLayout = (LinearLayout) inflater.inflate(R.layout.tana_register,
                container, false);

        // A user counts as registered only when registrationstatus equals "yes" (ignoring case)
        // and both the username and password are non-empty. The defaults "no" and "" make a fresh
        // install unregistered.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String regstatus = SP.getString("registrationstatus", "no");
        String userpref = SP.getString("username", "");
        String userpassword = SP.getString("password", "");

        toolbar = (Toolbar) rootLayout.findViewById(R.id.toolbar);

        if (null != toolbar) {
            ((GeneralFragmentActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(getActivity().getResources().getColor(R.color.white));
            toolbar.setTitle(getActivity().getString(R.string.Register));
        }

        if(regstatus.equalsIgnoreCase("yes") && !userpref.equalsIgnoreCase("") && !userpassword.equalsIgnoreCase("")){
            Intent intent = new Intent(getActivity().getApplicationContext(), TanaHome.class);
            startActivity(intent);
        }else{
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                try {
                    // Bundle.getString returns null for a missing key, so replace then throws and
                    // the catch leaves the fields as they were. A missing country leaves both
                    // unset; a missing phone leaves only phone null.
                    country = extras.getString("country").replace(" ", "");
                    phone = extras.getString("phone").replace(" ", "");
                } catch (Exception e) {

                }

                if (country == null || phone == null) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), GeneralFragmentActivity.class);
                    intent.putExtra("type", "fragment");
                    intent.putExtra("fragtype", "verify");
                    startActivity(intent);
                    return rootLayout;
                }

                EditText Address = (EditText) rootLayout.findViewById(R.id.editaddress1);
                EditText Suburb = (EditText) rootLayout.findViewById(R.id.editsuburb);
                EditText City = (EditText) rootLayout.findViewById(R.id.editcity);
                final CheckBox SubscribeYesno = (CheckBox) rootLayout.findViewById(R.id.checkBox1);
                EditText Data = (EditText) rootLayout.findViewById(R.id.editText3);
                EditText Emaildata = (EditText) rootLayout.findViewById(R.id.editText5);
                EditText usernamedata = (EditText) rootLayout.findViewById(R.id.editText2);
                EditText Passworddata = (EditText) rootLayout.findViewById(R.id.editText4);

                if (!country.equalsIgnoreCase("Zimbabwe")) {
                    TextView addressTextView = (TextView) rootLayout.findViewById(R.id.textaddress1);
                    TextView suburbTextView = (TextView) rootLayout.findViewById(R.id.textsuburb);
                    Address.setVisibility(View.GONE);
                    Suburb.setVisibility(View.GONE);
                    addressTextView.setVisibility(View.GONE);
                    suburbTextView.setVisibility(View.GONE);
                }

                TextView textView = (TextView) rootLayout.findViewById(R.id.textView1);
                textView.setOnClickListener(new RegisterTermsClickListener(this));

                Button buttonsubmitregister = (Button) rootLayout.findViewById(R.id.button1);
                buttonsubmitregister.setOnClickListener(new RegisterClickListener(this, usernamedata, Passworddata, Data, Emaildata, SubscribeYesno));
            } else {
                Intent intent = new Intent(getActivity().getApplicationContext(), GeneralFragmentActivity.class);
                intent.putExtra("type", "fragment");
                intent.putExtra("fragtype", "verify");
                startActivity(intent);
            }
        }

        return rootLayout;
    }

    @Override
    public void onResume(){
        super.onResume();

        // Repeats the registration check on every resume, so once the preferences mark the user
        // registered, returning here opens TanaHome.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String regstatus = SP.getString("registrationstatus", "no");
        String userpref = SP.getString("username", "");
        String userpassword = SP.getString("password", "");

        if(regstatus.equalsIgnoreCase("yes") && !userpref.equalsIgnoreCase("") && !userpassword.equalsIgnoreCase("")){
            Intent intent = new Intent(getActivity().getApplicationContext(), TanaHome.class);
            startActivity(intent);
        }
    }
}
