/*
 * Tells the user the licence has expired, using the days used and the validity that the splash
 * passes as extras. A lock flag of "1" marks the licence as finally expired in the splash's
 * preferences and hides both the continue button and the don't-show box, leaving reactivation as
 * the only way on. Otherwise the user may continue to the intro video and silence the notice.
 * Reactivation wipes every stored preference but carries the serial number back to the splash.
 */
package com.evdalia.License_System;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LicenseExpiredActivity extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    Button button_continue, button_reactivate;
    CheckBox check_dont_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_expired);

        sharedpreferences = getSharedPreferences(SplashscreenActivity.mypreference, Context.MODE_PRIVATE);

        Intent i = getIntent();
        String lock_after_expiry = i.getStringExtra("lock_after_expiry");
        // Missing extras become 0. days is a float cut toward zero for display, so 40.9 shows as
        // 40.
        float days = i.getFloatExtra("days", 0);
        int app_validity = i.getIntExtra("appValidity", 0);

        ((TextView) findViewById(R.id.msg_expired)).setText("Your licence has expired.\nDays used : " + (int) days
                + "\nValidity : " + app_validity + " days");

        button_continue = findViewById(R.id.btn_continue);
        button_reactivate = findViewById(R.id.btn_reactivate);
        check_dont_show = findViewById(R.id.dont_show_again);

        // Only the exact string "1" locks; "0" or an absent extra leaves every control visible.
        // commit writes synchronously, so the flag is on disk before the screen is drawn.
        if ("1".equals(lock_after_expiry)) {
            sharedpreferences.edit().putString(SplashscreenActivity.FinalExpired, "yes").commit();
            button_continue.setVisibility(View.GONE);
            check_dont_show.setVisibility(View.GONE);
        }

        check_dont_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedpreferences.edit().putBoolean(SplashscreenActivity.DontShowMessageAgain, isChecked).commit();
            }
        });

        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LicenseExpiredActivity.this, PlayVideo.class));
                finish();
            }
        });

        button_reactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The serial is read before clear(), which would remove it too. It is null if none
                // was stored.
                String serial_no = sharedpreferences.getString(SplashscreenActivity.SerialNo, null);
                sharedpreferences.edit().clear().commit();
                Intent intent = new Intent(LicenseExpiredActivity.this, SplashscreenActivity.class);
                intent.putExtra("serial_no", serial_no);
                startActivity(intent);
                finish();
            }
        });
    }
}
