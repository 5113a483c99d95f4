/*
 * Runs a cash delivery form: recipient mobile number, name, country and city spinners, suburb,
 * street and amount. onCreateView inflates the layout, reads username, password and DefaultCountry
 * from the default shared preferences, reads optional "address" and "id" intent extras, wires two
 * image buttons and the country spinner to listener objects, and starts loading countries. Each
 * submit method needs a non-empty defaultCountry (otherwise dialog 3) and a passing validateForm,
 * then shows a progress dialog and starts a background thread object paired with a handler that
 * receives that dialog. postJson sends a JSON payload as a form field with OkHttp and returns the
 * parsed reply or null.
 */
package com.drasarex.tanamoney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Listeners, loaders, handlers and dialog callbacks are all built with this fragment, so the
 * package-visible fields below are state they share with it.
 */
public class Tanamoney_deliveryfragment extends Fragment{
	
	/**
	 * extraAddress and extraId keep the intent extras with spaces removed; message and title feed
	 * dialogs 0 and 1, and message also holds the last validation text.
	 */
	String reference,password,username,message,title,confirmMessage,defaultCountry,lookupResult,extraAddress,extraId;
	EditText recipientField,
			recipientNameField, suburbField, streetField, amountField;
	ArrayAdapter<String> countryAdapter,cityAdapter;
	Spinner countrySpinner, citySpinner;
	/**
	 * Keeps the intent extras from being read again if onCreateView runs a second time on the same
	 * instance.
	 */
	private boolean extrasLoaded = false;
	String cityToSelect,countryToSelect;
	/**
	 * Only transferPromptShown is initialised; requestSucceeded starts as null because it is a
	 * Boolean object.
	 */
	Boolean requestSucceeded,transferPromptShown = false;
	boolean citySelected;

	AesEncryptor encryptor;
	
	JSONObject requestJson = new JSONObject();
	ArrayList<HashMap<String, String>> transferResults = new ArrayList<HashMap<String, String>>();
	
	ArrayList<HashMap<String, String>> streets = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> deliveryCountries = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> countryList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> chargeResults = new ArrayList<HashMap<String, String>>();
	/**
	 * selectCity matches spinner positions against these rows by their "result" key.
	 */
	ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Every failed check appends its own line to one string, so the user sees all problems in a
	 * single long toast. For example, an empty name and an empty amount give two lines and a false
	 * result. Returns true only when no check added text.
	 */
	public boolean validateForm() {
		boolean valid = false;
		String validationError = "";
		// Read the current form values.
		String recipientNameStr = recipientNameField.getText().toString();
		String recipientNumberStr = recipientField.getText().toString();
		String recipientSuburbStr = suburbField.getText().toString();
		String recipientStreetStr = streetField.getText().toString();
		
		// getSelectedItem returns null when nothing is selected, so toString throws and the catch
		// leaves null. TextUtils.isEmpty treats that null as empty, which reports the field as
		// empty.
		String recipientCountryStr = null;
		try {
			recipientCountryStr = countrySpinner.getSelectedItem()
					.toString();
		} catch (Exception e) {
		}
		String recipientCityStr = null;
		try {
			recipientCityStr = citySpinner.getSelectedItem()
					.toString();
		} catch (Exception e) {
        }
		String amountStr = amountField.getText().toString();

		  // Spaces are stripped only from this local copy, and the regex then accepts only digits,
		  // commas and plus signs. For example "+27 82 123" becomes "+2782123" and passes; the
		  // submit methods still read the raw field text.
		  if (TextUtils.isEmpty(recipientNumberStr)) {
          validationError += "Recipient Mobile Number cannot be empty \n";
        } else {
          // contact is not empty... check special case of numbers only
          recipientNumberStr = recipientNumberStr.replace(" ", "");
          if (recipientNumberStr.contains("+")) {
            recipientNumberStr = recipientNumberStr.replace("\\+", "");
          }
          if (!recipientNumberStr.matches("^[0-9,\\+]+$")) {
          	validationError += "Recipient Mobile Number should be digits only \n";
          }
        }
		if (TextUtils.isEmpty(recipientSuburbStr)) {
			validationError += "Recipient Suburb cannot be empty \n";
		}
	
		if (TextUtils.isEmpty(recipientCityStr)) {
			validationError += "Recipient City cannot be empty \n";
		}
	
		if (TextUtils.isEmpty(recipientCountryStr)) {
			validationError += "Recipient Country cannot be empty \n";
		}else if(recipientCountryStr.equalsIgnoreCase(getString(R.string.SelectCountry))){
			validationError += "Recipient Country cannot be empty \n";
		}
		if (TextUtils.isEmpty(recipientStreetStr)) {
			validationError += "Recipient Street cannot be empty \n";
		}
		if (TextUtils.isEmpty(recipientNameStr)) {
			validationError += "Recipient Name cannot be empty \n";
		}
				if (TextUtils.isEmpty(amountStr)) {
					validationError += "Transfer amount cannot be empty \n";
				}
				// Needs an attached activity, because getActivity() supplies the context for the
				// toast.
				if (!TextUtils.isEmpty(validationError)){
					Context context = getActivity().getApplicationContext();
					message = validationError;
					Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
					toast.show();
			
				}else {
					valid = true;
				}
		return valid;
	}
	/**
	 * Ids 0 and 1 show title and message, so callers set those fields first; 2 shows
	 * confirmMessage with Transfer and Cancel; 3 asks for a default country; 6 offers sender ID
	 * registration. Any other id shows nothing. Each callback object receives this fragment.
	 */
	protected void showDialog(int id) {
		switch (id) {
		case 0:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content(message)
					.positiveText("Ok")
					.titleColorRes(R.color.primarycolor)
					.title(title)
					.callback(new DeliveryDialogCallback(this)).show();
			break;

		case 1:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content(message)
					.positiveText("Ok")
					.titleColorRes(R.color.primarycolor)
					.title(title)
					.callback(new FinishDialogCallback(this)).show();
			break;
            case 2:
                new MaterialDialog.Builder(getActivity())
                        .contentColorRes(R.color.primarytext)
                        .content(confirmMessage)
                        .positiveText(R.string.tanamoney_transfer)
                        .negativeText("Cancel")
                        .titleColorRes(R.color.primarycolor)
                        .title(getActivity().getString(R.string.tanamoney_confirmtransfer))
                        .callback(new RetryDialogCallback(this)).show();
                break;
		case 3:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("To use your Tana Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
					.positiveText("Go to Settings")
					.negativeText("Cancel")
					.titleColorRes(R.color.primarycolor)
					.title("Set Default Country")
					.callback(new SettingsDialogCallback(this)).show();
			break;

        case 6:
			new MaterialDialog.Builder(getActivity())
					.contentColorRes(R.color.primarytext)
					.content("Check your data connection or To use your Tana Account Credits please REGISTER your SENDER ID."
                            + "\n To use Local Carrier please select 'Local Carrier' under SMS Route.\n\n You can register as many Sender IDs as you wish.")
					.positiveText("Register")
					.negativeText("Cancel")
					.titleColorRes(R.color.primarycolor)
					.title("Register Sender Id")
					.callback(new WebViewDialogCallback(this)).show();
			break;

			default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

          // Reading DefaultCountry again on each resume picks up a value saved while the fragment
          // was paused, such as after the settings prompt from dialog 3.
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
          defaultCountry = prefs.getString("DefaultCountry", "");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		setHasOptionsMenu(true);
	}


	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		// With no container the fragment has no view, and none of the fields below get set.
		if (container == null) {
			return null;
		}

        LinearLayout topView = (LinearLayout) inflater.inflate(
                R.layout.tana_moneydeliverynew, container, false);

           ((TextView)  topView.findViewById(R.id.dialog_title)).setText("Cash Delivery");

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

    // Both default to an empty string when the preference is absent.
    username = prefs.getString("username", "");
    password = prefs.getString("password", "");

        encryptor = new AesEncryptor();

    recipientField = (EditText) topView.findViewById(R.id.recipient);
    recipientNameField = (EditText) topView.findViewById(R.id.recipientname);
    suburbField = (EditText) topView.findViewById(R.id.deliverysuburb);
    streetField = (EditText) topView.findViewById(R.id.deliverystreet);
    amountField = (EditText) topView.findViewById(R.id.amount);
    // Both adapters start empty; loadCountries and loadCities attach them to their spinners.
    countryAdapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_spinner_item);
	countrySpinner = (Spinner) topView.findViewById(R.id.deliverycountry);
    countryAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    cityAdapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_spinner_item);
	citySpinner = (Spinner) topView.findViewById(R.id.deliverycity);
    cityAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Bundle.getString returns null for a missing key, so replace throws and the catch leaves
        // that field null.
        final Bundle extras = getActivity().getIntent().getExtras();
    if (extras != null && !extrasLoaded) {
        try {
            extraAddress = (extras.getString("address").replace(" ", ""));
        } catch (Exception e) {
        }
        try {
            extraId = (extras.getString("id").replace(" ", ""));
        } catch (Exception e) {
        }

        extrasLoaded = true;
    }
    defaultCountry = prefs.getString("DefaultCountry", "");
    ((ImageView) topView.findViewById(R.id.charge))
            .setOnClickListener(new CashDeliveryClickListener(this));

    ((ImageView) topView.findViewById(R.id.button2))
            .setOnClickListener(new LookupClickListener(this));
    // The selection listener is attached before loadCountries sets the adapter.
    countrySpinner.setOnItemSelectedListener(new CountrySelectionListener(this));
    loadCountries();
        // Inflate the layout for this fragment
        return topView;
    }



    /**
     * The spinner values read here are non-null, because validateForm already rejected a null
     * selection. The form values are captured into finals and passed both to the result handler
     * and to the thread, together with the progress dialog.
     */
    public void submitTransfer() {

        if (!defaultCountry.equalsIgnoreCase("")) {
            //validate user's form input
            if (validateForm()) {
                final String moneyTransferAmountStr = amountField.getText().toString();
                final String recipientNameStr = recipientNameField.getText().toString();
                final String recipientNumberStr = recipientField.getText().toString();
                final String recipientSuburbStr = suburbField.getText().toString();
                final String recipientStreetStr = streetField.getText().toString();

                final String recipientCountryStr = countrySpinner.getSelectedItem().toString();
                final String recipientCityStr = citySpinner.getSelectedItem().toString();

                // The progress dialog cannot be cancelled, so the user cannot dismiss it; it goes
                // to the handler.
                final MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext).content("communicating with server...").progress(true, 0).cancelable(false).show();

                TransferResultHandler resultHandler = new TransferResultHandler(this, dialog, moneyTransferAmountStr,
                        recipientNumberStr, recipientNameStr, recipientCountryStr, recipientCityStr,
                        recipientSuburbStr, recipientStreetStr);
                new DeliveryTransferThread(this, recipientNumberStr, recipientNameStr, recipientCountryStr,
                        recipientCityStr, recipientSuburbStr, recipientStreetStr, resultHandler).start();

            } //*form validation

        } else {
            showDialog(3);
        }
    }
    /**
     * Unlike submitTransfer, no form values are captured here; ChargeLoader gets only the fragment
     * and the handler.
     */
    public void submitCashDelivery() {
        if (!defaultCountry.equalsIgnoreCase("")) {
            //validate user's form input
            if (validateForm()) {

            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext).content("communicating with server...").progress(true, 0).cancelable(false).show();

            DeliveryResultHandler resultHandler = new DeliveryResultHandler(this, dialog);
            new ChargeLoader(this, resultHandler).start();

            }

        } else {
            showDialog(3);
        }
    }
    public void submitLookup() {
        // Cleared before the checks, so a failed validation or a missing default country also
        // leaves lookupResult empty.
        lookupResult = "";
        if (!defaultCountry.equalsIgnoreCase("")) {
            //validate user's form input
            if (validateForm()) {

            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext).content("communicating with server...").progress(true, 0).cancelable(false).show();

            ChargeHandler resultHandler = new ChargeHandler(this, dialog);
            new PreviewLoader(this, resultHandler).start();

        } //*form validation

    } else {
        showDialog(3);
    }
}

    public void loadCountries() {
        // The adapter is cleared, the loader thread is started, and the adapter is attached right
        // away without waiting for the loader.
        countryAdapter.clear();

        CountryHandler resultHandler = new CountryHandler(this);
        new CountryLoader(this, resultHandler).start();

        countrySpinner.setAdapter(countryAdapter);

    }

    public void loadCities() {
        cityAdapter.clear();

        CityHandler resultHandler = new CityHandler(this);
        new CityLoader(this, resultHandler).start();

        citySpinner.setAdapter(cityAdapter);
    }

	/**
	 * Runs its body only on the first call, because transferPromptShown is set true at the end
	 * either way. With an id extra, FormFillRunnable is posted to the front of the activity's
	 * looperThread queue, which requires the host to be a GeneralDialogFragmentActivity. With only
	 * an address extra, the address goes straight into the recipient field.
	 */
	public void prefillRecipient() {
		// Starts false, so the prefill below runs once.
		if (!transferPromptShown) {
			if (!TextUtils.isEmpty(extraId)) {
				((GeneralDialogFragmentActivity)getActivity()).looperThread.looperHandler
						.postAtFrontOfQueue(new FormFillRunnable(this));
							
			} else if (TextUtils.isEmpty(extraId)
					&& !TextUtils.isEmpty(extraAddress)) {
				recipientField.setText(extraAddress);

			}
							transferPromptShown = true;
			}
	}
		/**
		 * Searches cityList for the first row whose "result" equals cityToSelect, ignoring case,
		 * and selects the same index in the spinner. That assumes the list order matches the
		 * adapter order. An empty cityToSelect does nothing, and any exception, such as a row
		 * without "result", is printed and ignored.
		 */
		public void selectCity() {
			try {
			if (!TextUtils.isEmpty(cityToSelect)) {
				HashMap<String, String> temp;
				for	(int j=0; j < cityList.size();j++) {
					temp = cityList.get(j);

					if (temp.get("result").toString().equalsIgnoreCase(cityToSelect)) {
						citySpinner.setSelection(j);
						break;
					}
				}
			} 
			} catch (Exception e) {
				e.printStackTrace();
			}}
		
	 /**
	  * This is a blocking network call, so it must run off the main thread. Each call builds a new
	  * client with a 4 second connect timeout and sends the serialised JSON as the form field
	  * "message". It returns null on a non-2xx status or on any exception, including a reply that
	  * is not valid JSON, so callers must check for null.
	  */
	 public JSONObject postJson(String mUrl, JSONObject postdata) {
	        try 
	        {
	        	int timeout = 4;
		 	    OkHttpClient client = new OkHttpClient();
				client.setConnectTimeout(timeout, TimeUnit.SECONDS);
	        	 	    
	            RequestBody body = new FormEncodingBuilder()
	            .add("message", postdata.toString())
	            .build();
	            
	            Request request = new Request.Builder()
	            .url(mUrl)
	            .header("Content-type", "application/json; charset=iso-8859-1")
	            .post(body)
	            .build();
	            
	            Response response = client.newCall(request).execute();
	            if (response.isSuccessful()) 
	            {
	                String resp = response.body().string();
	           
	                return new JSONObject(resp);
	            } else 
	            {
	            	return null;
	            }    
	        }
	        
	        catch (Exception e) {
	            // writing exception to log
	            Log.e("log_tag", "Error in http connection "+e.toString());
	            return null;
	        }
	        
	    }
}
