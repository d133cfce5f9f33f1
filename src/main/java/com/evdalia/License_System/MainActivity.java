/*
 * Collects a license key and customer details, sends them with device identifiers to a license
 * server over HTTPS, and saves the activation when the reply matches. onCreate shapes the form
 * from the client name and the GlobalClass flags, then wires four buttons. Online activation
 * validates the fields and calls Activation, offline activation and demo hand off to other
 * activities, and close finishes. Activation posts the values held in this activity's String
 * fields, checks that the reply starts with the expected key and MAC text, writes the result to
 * the mypref SharedPreferences and opens DisplayMessage. The fields must be filled before
 * Activation runs, since its request reads them when it is sent.
 */
package com.evdalia.License_System;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class MainActivity extends AppCompatActivity {

    /**
     * Form inputs; each click handler copies their text into the String fields below, and
     * getParams reads those fields when the request body is built.
     */
    EditText edit_serialno,edit_installation_name,edit_city,edit_mobileno,edit_email;

    RadioButton radio_server1,radio_server2;

    SharedPreferences sharedpreferences;

    /**
     * Preference file name and the keys under which a successful activation is saved; FinalExpired
     * is written as "no" on every successful activation.
     */
    public static final String mypreference = "mypref";
    public static final String ActivationKey = "activationKey";
    public static final String SerialNo = "serialNo";
    public static final String Standard = "standard";
    public static final String MACAddress = "macAddress";
    public static final String AndroidID = "androidId";
    public static final String FinalExpired = "finalExpired";

    ImageButton button_close;
    ScrollView scrollView;
    TextView text_msg;

    /**
     * reactivation_key comes from the launching intent and, when present, pre-fills the key field.
     */
    String strClientName, reactivation_key = null;

    TextView spinner_title;
    Spinner spinner;
    /**
     * std is not changed anywhere in this class, so every successful activation saves "00" under
     * Standard. selectedStandard stays empty unless the spinner is used, and the empty value
     * passes the "Select" check.
     */
    String std = "00";
    String selectedStandard = "";

    String mac_address,android_id;
    String serial_no,installation_name,city,mobileno,email;

    /**
     * Read from Build when the activity is constructed; manufacturer_info joins manufacturer,
     * model and OS release with slashes, e.g. "Maker/X1/13".
     */
    String device_id = Build.FINGERPRINT;
    String model_id = Build.MODEL;
    String manufacturer = Build.MANUFACTURER;
    String OS = Build.VERSION.RELEASE;
    String manufacturer_info = manufacturer + "/" + model_id + "/" + OS;

    Button button_activate,button_activate_offline,button_demo;
    TextView text_mac_address,text_android_id,text_manufacturer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        scrollView = findViewById(R.id.scroll1);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // Top and bottom margins are 5 percent of the screen width in whole pixels, e.g. a 1080 px
        // wide screen gives 1080*5/100 = 54 px.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        int margin = width*5/100;
        mlp.bottomMargin = mlp.topMargin = margin;
        scrollView.setLayoutParams(mlp);

        TextView customer_care_msg = findViewById(R.id.customer_care_msg);
        TextView customer_care_number = findViewById(R.id.customer_care_number);

        // The application context must be a GlobalClass; the client name decides which fields and
        // buttons appear and how the server reply is checked.
        strClientName = ((GlobalClass) getApplicationContext()).getClientName();
        if ((strClientName.compareTo("starEdu")==0) || (strClientName.compareTo("whitelabel")==0)){
            customer_care_msg.setVisibility(View.INVISIBLE);
            customer_care_number.setVisibility(View.INVISIBLE);
            RelativeLayout main_activity_bg = findViewById(R.id.main_activity_bg);
            main_activity_bg.setBackgroundResource(R.drawable.bg_image_756x576_w);
        }

        TextView text_version = findViewById(R.id.version_name);
        text_version.setText("version : 26.08.31");

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        Intent i = getIntent();
        mac_address = i.getStringExtra("macaddress");
        android_id = i.getStringExtra("androidid");
        reactivation_key = i.getStringExtra("reactivation_key");
        edit_serialno = findViewById(R.id.serialno);
        edit_installation_name = findViewById(R.id.installation_name);
        edit_city = findViewById(R.id.city);
        edit_mobileno = findViewById(R.id.mobileno);
        edit_email = findViewById(R.id.email);

        // Play Store builds ask only for the key; the click handler fills the hidden fields with
        // fixed text so the checks still pass.
        if (GlobalClass.playStore) {
            edit_installation_name.setVisibility(View.GONE);
            edit_city.setVisibility(View.GONE);
            edit_mobileno.setVisibility(View.GONE);
            edit_email.setVisibility(View.GONE);
        }

        // Single-standard mode shows a spinner filled from R.array.standard_array, and its
        // selected text is sent as the standard parameter.
        if (GlobalClass.singleStandardActivation) {

            spinner = findViewById(R.id.spinner);
            spinner_title = findViewById(R.id.spinner_title);

            spinner_title.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);

            ArrayAdapter<CharSequence> spinner_adapter = ArrayAdapter.createFromResource(this,
                    R.array.standard_array, android.R.layout.simple_spinner_item);
            spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinner_adapter);
        }

        // The extra is absent when the screen is not opened for reactivation; length() on the null
        // value then throws, and the empty catch leaves the field blank.
        try {
            if (reactivation_key.length() > 0) {
                edit_serialno.setText(reactivation_key);
            }
        } catch (Exception e) {}

        button_activate = findViewById(R.id.activate);
        button_activate_offline = findViewById(R.id.activate_offline);
        button_demo = findViewById(R.id.btn_demo);

        button_close = findViewById(R.id.btn_close);
        text_msg = findViewById(R.id.msg_activated);

        button_close.setVisibility(View.INVISIBLE);

        text_mac_address = findViewById(R.id.text_mac_address);
        text_android_id = findViewById(R.id.text_android_id);
        text_manufacturer = findViewById(R.id.text_manucturer);

        // Shows the identifiers numbered 1 to 3; a missing intent extra prints as "null" through
        // string concatenation.
        text_mac_address.setText("1 - " + mac_address);
        text_android_id.setText("2 - " + android_id);
        text_manufacturer.setText("3 - " + manufacturer_info);

        radio_server1 = findViewById(R.id.radio_server1);
        radio_server2 = findViewById(R.id.radio_server2);

        // This client activates without typed input because the key comes back from the server, so
        // all entry fields and the offline and demo paths are hidden.
        if (strClientName.compareTo("Proj_65k")==0) {
            edit_serialno.setVisibility(View.GONE);
            edit_installation_name.setVisibility(View.GONE);
            edit_city.setVisibility(View.GONE);
            edit_mobileno.setVisibility(View.GONE);
            edit_email.setVisibility(View.GONE);
            button_activate_offline.setVisibility(View.GONE);
            button_demo.setVisibility(View.GONE);
        }

        // Runs after the client check, so either condition on its own hides the offline and demo
        // buttons.
        if (GlobalClass.singleStandardActivation) {
            button_activate_offline.setVisibility(View.GONE);
            button_demo.setVisibility(View.GONE);
        }

        button_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are re-read on each click so that edits made since the last attempt are
                // used.
                serial_no = edit_serialno.getText().toString();
                installation_name = edit_installation_name.getText().toString();
                city = edit_city.getText().toString();
                mobileno = edit_mobileno.getText().toString();
                email = edit_email.getText().toString();

                // Fixed values for this client satisfy every check below; "Proj_65k" is 8
                // characters, so it also passes the key-length test.
                if (strClientName.compareTo("Proj_65k")==0) {
                    serial_no = strClientName;
                    installation_name = strClientName;
                    city = strClientName;
                    mobileno = "0000000000";
                    email = strClientName;
                }

                if (GlobalClass.playStore) {
                    installation_name = "Play Store";
                    city = "Play Store";
                    mobileno = "0000000000";
                    email = "Play Store";
                }

                if (GlobalClass.singleStandardActivation) {
                    selectedStandard = spinner.getSelectedItem().toString();
                }

                // Each check shows its own toast without returning, so several messages can appear
                // at once; only the combined condition at the end decides whether to activate.
                if (selectedStandard.compareTo("Select") == 0) {
                    Toast.makeText(MainActivity.this, "Please select Standard", Toast.LENGTH_SHORT).show();
                }

                boolean mobileNoValid = false;

                // A key must be exactly 8 characters; the length test already rejects empty input.
                if ((serial_no.length() != 8) || (TextUtils.isEmpty(serial_no))) {
                    Toast.makeText(MainActivity.this, "Enter Valid Activation Key", Toast.LENGTH_SHORT).show();
                }

                if (TextUtils.isEmpty(installation_name)) {
                    Toast.makeText(MainActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
                }

                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(MainActivity.this, "Enter City", Toast.LENGTH_SHORT).show();
                }

                if (!isValidMobileNumber(mobileno)) {
                    Toast.makeText(MainActivity.this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    mobileNoValid = true;
                }

                // Activation runs only when all checks pass; inside it, the button's enabled state
                // prevents a second request while one is pending.
                if ((selectedStandard.compareTo("Select") != 0) && (serial_no.length() == 8) && (!TextUtils.isEmpty(city)) && (!TextUtils.isEmpty(installation_name)) && (!TextUtils.isEmpty(serial_no))&& (mobileNoValid)) {
                    Activation();
                }
            }
        });

        button_activate_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                serial_no = edit_serialno.getText().toString();
                installation_name = edit_installation_name.getText().toString();
                city = edit_city.getText().toString();
                mobileno = edit_mobileno.getText().toString();
                email = edit_email.getText().toString();

                // Offline activation checks only the key, then forwards the key and the intent's
                // device identifiers to OfflineActivation and closes this screen.
                if (serial_no.length() != 8) {
                    Toast.makeText(MainActivity.this, "Enter Valid Activation Key", Toast.LENGTH_SHORT).show();
                }

                if (TextUtils.isEmpty(serial_no)) {
                    Toast.makeText(MainActivity.this, "Enter Activation Key", Toast.LENGTH_SHORT).show();
                }

                if ((serial_no.length() == 8) && (!TextUtils.isEmpty(serial_no))) {
                    Intent intent = new Intent(MainActivity.this, OfflineActivation.class);
                    intent.putExtra("serialno", serial_no);
                    intent.putExtra("macaddress", mac_address);
                    intent.putExtra("androidid", android_id);
                    startActivity(intent);
                    finish();
                }
            }
        });

        button_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the static demo flag, then replaces this screen with Dashboard.
                GlobalClass.demoMode = true;
                Intent intent = new Intent(MainActivity.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The whole string must be one or more ASCII digits, so empty input fails; e.g. "98765" passes
     * and "98-765" fails, with no length limit.
     */
    private boolean isValidMobileNumber(String mobileNo) {
        String regexStr = "^[0-9]+$";
        return mobileNo.matches(regexStr);
    }

    /**
     * Builds the POST request, sets up a TLS context that trusts only the bundled certificate, and
     * queues the request if the activate button is enabled. The URL follows the checked radio
     * button; if both were checked, server 2 would win because its check runs last.
     */
    public void Activation() {

        String url = "";

        if (radio_server1.isChecked()) {
            Toast.makeText(MainActivity.this, "Server 1", Toast.LENGTH_SHORT).show();
            url = "https://server1.example/license/test_license.php";
        }
        if (radio_server2.isChecked()) {
            Toast.makeText(MainActivity.this, "Server 2", Toast.LENGTH_SHORT).show();
            url = "https://server2.example/license/test_license.php";
        }

        // The request is created before the TLS setup below and is only sent if that setup
        // succeeds.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String response1, response2;

                        // Reply layout depends on the client. For Proj_65k the first 8 characters
                        // are the server-issued key and the next 12 must equal mac_address.
                        // Otherwise the first 20 must equal the typed key followed by the MAC;
                        // e.g. key "AB12CD34" and MAC "001122AABBCC" need a reply starting
                        // "AB12CD34001122AABBCC". The reply must be at least 20 characters long
                        // for these substring calls.
                        if (strClientName.compareTo("Proj_65k")==0) {
                            response1 = response.substring(8,20);
                            response2 = mac_address;
                            serial_no = response.substring(0,8);
                        } else {
                            response1 = response.substring(0,20);
                            response2 = serial_no + mac_address;
                        }

                        if (response2.compareTo(response1)==0) {

                            // The whole reply is stored as the activation key along with the
                            // serial, MAC, standard and Android ID; commit writes synchronously,
                            // so the data is saved before DisplayMessage starts.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(ActivationKey, response);
                            editor.putString(SerialNo, serial_no);
                            editor.putString(MACAddress, mac_address);
                            editor.putString(Standard, std);
                            editor.putString(AndroidID, android_id);
                            editor.putString(FinalExpired, "no");
                            editor.commit();

                            Intent intent = new Intent(MainActivity.this, DisplayMessage.class);
                            intent.putExtra("serialno", serial_no);
                            startActivity(intent);
                            finish();
                        } else {
                            // A reply that does not match is shown as-is, and the button is
                            // re-enabled for another attempt.
                            Toast.makeText(MainActivity.this, response, Toast.LENGTH_LONG).show();
                            button_activate.setEnabled(true);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handshake failures arrive as the cause of the Volley error; timeouts and missing
                // connections re-enable the button so the user can retry.
                if (error.getCause() instanceof SSLHandshakeException) {
                    Toast.makeText(MainActivity.this, "SSL error: " + error.toString(), Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Handle connection issues
                    Toast.makeText(MainActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    button_activate.setEnabled(true);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // machine_id is the same key-plus-MAC string that the reply is checked against;
                // for Proj_65k it is "Proj_65k" followed by the MAC.
                params.put("machine_id", serial_no + mac_address);
                params.put("install_name", installation_name);
                params.put("city", city);
                params.put("mobileno", mobileno);
                params.put("email", email);
                params.put("device_id", device_id);
                params.put("model_id", model_id);
                params.put("os", OS);
                params.put("android_id", android_id);
                params.put("standard", selectedStandard);
                return params;
            }
        };

        // Create a custom SSLContext with the trusted certificate
        try {
            // Load the certificate from the raw resource
            InputStream caInput = getResources().openRawResource(R.raw.isrgrootx1);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, which then holds only the bundled
            // certificate.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // These trust managers accept only certificate chains that end at that one
            // certificate, so the server must present a chain issued under it.
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            // Use the SSLContext to create a new SSLSocketFactory
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Create a new RequestQueue with the custom SSLSocketFactory
            RequestQueue requestQueue = Volley.newRequestQueue(this, new HurlStack(null, sslSocketFactory));

            // A new queue is created on each call. Checking that the button is enabled and
            // disabling it right after adding the request keeps one request in flight until a
            // callback re-enables the button.
            if (button_activate.isEnabled()) {
                // Add the request to the RequestQueue
                requestQueue.add(request);
                button_activate.setEnabled(false);
            }
        } catch (Exception e) {
            // Any failure while loading the certificate or building the TLS context ends here, and
            // the request is never queued.
            e.printStackTrace();
            Toast.makeText(this, "SSL Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
