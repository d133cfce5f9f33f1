/*
 * Decides, after a two-second pause, which screen follows the splash: MainActivity when no key is
 * stored or the stored Android ID differs from this device's, LicenseExpiredActivity when the
 * key's flag and dates say so, or PlayVideo otherwise. onCreate reads the saved key and device
 * values from the "mypref" preferences once. It derives the activation date, validity and elapsed
 * days from fixed positions in the key and leaves them in fields for the background thread. For a
 * matching device, a POST to the deactivation handler runs alongside and, on an "on" reply, clears
 * every saved preference and shows a deactivation message.
 */
package com.evdalia.License_System;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SplashscreenActivity extends AppCompatActivity{
    /**
     * Registered for connectivity changes in onCreate and unregistered in onPause.
     */
    private BroadcastReceiver myReceiver = null;
    SharedPreferences sharedpreferences;
    String sp_mac_address,sp_android_id,sp_activation_key,sp_final_expired,sp_last_launch_date,reactivation_key;

    String activation_date,android_id,mac_address;
    /**
     * Passed on to the next screen; stays "2" when no expiry rule fires, and becomes "1" or "0"
     * depending on the character at index 56 of the key.
     */
    String lock_after_expiry="2";
    int app_validity;
    String validity;
    /**
     * Whole days since the activation date; stays 0 when no key is stored or the date fails to
     * parse, so the day-based expiry rules cannot fire then.
     */
    float daysBetween;
    String sp_serial_no;


    /**
     * Preference file and key names for the reads below; the value under SerialNo is what the
     * deactivation request sends as activation_key.
     */
    public static final String mypreference = "mypref";
    public static final String ActivationKey = "activationKey";
    public static final String MACAddress = "macAddress";
    public static final String AndroidID = "androidId";
    public static final String SerialNo = "serialNo";
    public static final String FinalExpired = "finalExpired";
    public static final String LastLaunchDate = "lastLaunchDate";
    public static final String DontShowMessageAgain = "dontShowMessageAgain";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        // Order matters: the client-name check below runs later and wins when both apply.
        RelativeLayout Rl = findViewById(R.id.splash_screen_bg);
        if(GlobalClass.singleStandardActivation){
            Rl.setBackgroundResource(R.drawable.splashscreen_bg_30k_bold_hanger);
        }

        FullScreencall();

        reactivation_key = getIntent().getStringExtra("serial_no");

        GlobalClass gClass = ((GlobalClass) getApplicationContext());
        String client_name = gClass.getClientName();
        // getClientName must not return null here, because compareTo is called on its result.
        if (client_name.compareTo("starEdu") == 0 || client_name.compareTo("whitelabel") == 0) {
            RelativeLayout layout = findViewById(R.id.splash_screen_bg);
            layout.setBackgroundResource(R.drawable.splash_screen_w);
        }

        mac_address="020000000000";
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        gClass.setDeviceMacAddress(mac_address);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        // Each stored value is read once here; apart from re-checking ActivationKey, the thread
        // reads these fields and not the preferences.
        if (sharedpreferences.contains(ActivationKey)) {
            sp_activation_key = sharedpreferences.getString(ActivationKey, null);
        }
        sp_mac_address="020000000000";

        if (sharedpreferences.contains(AndroidID)) {
            sp_android_id = sharedpreferences.getString(AndroidID, null);
        }
        if (sharedpreferences.contains(SerialNo)) {
            sp_serial_no = sharedpreferences.getString(SerialNo, null);
        }
        if (sharedpreferences.contains(FinalExpired)) {
            sp_final_expired = sharedpreferences.getString(FinalExpired, null);
        }
        if (sharedpreferences.contains(LastLaunchDate)) {
            sp_last_launch_date = sharedpreferences.getString(LastLaunchDate, null);
        }

        boolean dont_show_message_again = sharedpreferences.getBoolean(DontShowMessageAgain,false);

        DatabaseHandler db = new DatabaseHandler(this);
        // Unboxed in the thread's first expiry rule, so this must not be null.
        Integer totalSeconds = db.getTotalSecondsUsed();

        myReceiver = new MyReceiver();
        try {
            // Registration failures are only logged, and the splash carries on without the
            // receiver.
            registerReceiver(myReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The stored key must be at least 57 characters long with digits at positions 52 to 55,
        // since substring, parseInt and the later charAt(56) read there.
        if(sp_activation_key!=null) {

            SimpleDateFormat s = new SimpleDateFormat("ddMMyyyy");

            // The key carries the activation date (ddMMyyyy) and the validity in days
            activation_date = sp_activation_key.substring(44,52);
            validity = sp_activation_key.substring(52,56);

            GlobalClass.activation_date = activation_date;
            GlobalClass.validity = validity;


            app_validity = Integer.parseInt(validity);

            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            // Formatting today and parsing it back drops the time of day, so both dates fall at
            // midnight and the difference counts calendar days.
            String currentDate = sdf.format(new Date());

            try {
                Date activated_date = s.parse(activation_date);
                Date today_date = sdf.parse(currentDate);
                long difference = today_date.getTime() - activated_date.getTime();
                // Long division truncates to whole days before the float store; a key activated 40
                // days ago with validity "0030" gives 40, which later exceeds app_validity 30.
                daysBetween = (difference / (1000*60*60*24));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {
                    // A two-second delay; it runs off the main thread, so the sleep does not block
                    // the UI.
                    sleep(2000);

                    Intent intent;

                    if(sharedpreferences.contains(ActivationKey)){
                        Boolean devicebool = false;
                        // A missing stored Android ID counts as a mismatch and leads to
                        // MainActivity.
                        if(sp_android_id!=null){
                            devicebool = android_id.equals(sp_android_id);
                        }
                        if(devicebool==false){
                            intent = new Intent(SplashscreenActivity.this,MainActivity.class);
                        }
                        else {
                            // Fires the deactivation request without waiting; Volley delivers its
                            // reply later on the main thread.
                            checkForDeactivation();

                            intent = new Intent(SplashscreenActivity.this,PlayVideo.class);
                        }

                        // && binds tighter than ||, so a stored final-expired "yes" alone triggers
                        // this; otherwise it needs flag '1', validity under 30 and totalSeconds
                        // above 7200. The block below never undoes this choice, because its else
                        // branch needs flag '0'.
                        if((sp_activation_key.charAt(56)=='1')&&(app_validity<30)&&(totalSeconds>7200)||"yes".equals(sp_final_expired)) {
                            lock_after_expiry="1";
                              intent = new Intent(SplashscreenActivity.this,LicenseExpiredActivity.class);

                        }
                        // These rules replace the device-based choice above, even MainActivity.
                        // Flag '1' always locks on expiry; flag '0' shows the expired screen until
                        // DontShowMessageAgain is set, then opens PlayVideo. Example: flag '0',
                        // validity 30, 31 days elapsed, preference unset gives
                        // LicenseExpiredActivity with lock "0".
                        if ((sp_activation_key.charAt(56) == '1') && (daysBetween > app_validity)||"yes".equals(sp_final_expired)){
                            lock_after_expiry="1";
                            intent = new Intent(SplashscreenActivity.this,LicenseExpiredActivity.class);
                        }
                        else if(sp_activation_key.charAt(56)=='0'&&daysBetween>app_validity){
                            if(dont_show_message_again==false){
                                lock_after_expiry="0";
                            intent = new Intent(SplashscreenActivity.this,LicenseExpiredActivity.class);
                            }
                            else {
                                lock_after_expiry="0";
                                intent = new Intent(SplashscreenActivity.this,PlayVideo.class);
                            }
                        }
                    }
                    else {
                        intent = new Intent(getBaseContext(), MainActivity.class);
                    }

                    intent.putExtra("lock_after_expiry",lock_after_expiry);
                    intent.putExtra("macaddress",mac_address);
                    intent.putExtra("androidid",android_id);
                    intent.putExtra("days",daysBetween);
                    intent.putExtra("appValidity",app_validity);
                    intent.putExtra("reactivation_key",reactivation_key);

                    final Intent finalIntent = intent;
                    runOnUiThread(() -> {
                        // Skips navigation when the splash has already finished, for example after
                        // the back button during the delay.
                        if (isFinishing()) return;
                        startActivity(finalIntent);
                        finish();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        myThread.start();
    }

    /**
     * Posts the stored serial, the fixed MAC value and the stored Android ID; only a body of
     * exactly "on" acts, while other replies and network errors change nothing.
     */
    public void checkForDeactivation() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://license-server.example/app/app_deactivation_handler.php", response -> {
            if("on".equals(response)){
                // commit writes synchronously, so every saved value, the key included, is gone
                // before the message screen starts.
                sharedpreferences.edit().clear().commit();
                startActivity(new Intent(this, DisplayDeactivationMessage.class));
                finish();
            }
        }, error -> {
            if (error instanceof TimeoutError) {

            } else if (error instanceof NoConnectionError) {


            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("deactivation_request","deactivate_auto_request");
                params.put("activation_key", sp_serial_no);
                params.put("mac_address",sp_mac_address);
                params.put("android_id",sp_android_id);
                return params;
            }
        };
        // Each call creates a new Volley queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            // Unregister failures are only logged.
            if(myReceiver!=null)
                unregisterReceiver(myReceiver);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void FullScreencall() {
        // SDK 12 to 18 only hide the navigation bar; 19 and later add sticky immersive mode; 11
        // and below change nothing.
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if(Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    @Override
    public void onBackPressed() {
        // Finishing here makes the pending thread's isFinishing check skip navigation.
        finish();
    }
}
