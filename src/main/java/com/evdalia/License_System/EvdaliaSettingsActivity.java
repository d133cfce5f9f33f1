/*
 * A settings screen with one checkbox bound to GlobalClass's hide-other-apps value, and buttons to
 * the system-file deletion screen and back to the dashboard. Both buttons finish this screen after
 * starting the next one.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

public class EvdaliaSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evdalia_settings);

        // The cast holds only while the manifest names GlobalClass as the application class.
        final GlobalClass globalClass = (GlobalClass) getApplicationContext();
        CheckBox check_hide_other_apps = findViewById(R.id.hide_other_apps);
        // The box is set before its listener is attached, so showing the stored value does not
        // write it back.
        check_hide_other_apps.setChecked(globalClass.getHideOtherAppsValue());
        check_hide_other_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written at once, and OtherAppsActivity reads it when it is next
                // created.
                globalClass.setHideOtherAppsValue(isChecked);
            }
        });

        findViewById(R.id.btn_delete_system_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EvdaliaSettingsActivity.this, DeleteSystemFilesActivity.class));
                finish();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EvdaliaSettingsActivity.this, Dashboard.class));
                finish();
            }
        });
    }
}
