/*
 * Shows whether the app runs as a demo or under a licence, and routes to the content browser, the
 * other-apps screen or the settings. Each button starts its screen and then finishes the
 * dashboard, so returning here goes through those screens' Close or Back buttons, which start a
 * new Dashboard. The content button also puts a fresh database helper into GlobalClass, and
 * Products then opens it. createSystemFile is the static helper that writes one text file into the
 * k_data folder.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        TextView text_licence = findViewById(R.id.text_licence);
        if (GlobalClass.demoMode) {
            text_licence.setText("Demo");
        } else {
            // The stored strings are joined without parsing, so a validity of "0365" reads "valid
            // for 0365 days", leading zero included.
            text_licence.setText("Activated on " + GlobalClass.activation_date + ", valid for " + GlobalClass.validity + " days");
        }

        findViewById(R.id.btn_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap replaces any earlier helper. A failed copy is only logged, and Products
                // still opens.
                GlobalClass.indexDatabase = new DataBaseHelper(Dashboard.this);
                try {
                    GlobalClass.indexDatabase.createDataBase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(Dashboard.this, Products.class));
                finish();
            }
        });

        findViewById(R.id.btn_other_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this, OtherAppsActivity.class));
                finish();
            }
        });

        findViewById(R.id.btn_open_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this, EvdaliaSettingsActivity.class));
                finish();
            }
        });
    }

    // Writes text to k_data/<fileName> on the external storage, where the player app reads it
    public static void createSystemFile(String fileName, String text) {
        File dir = new File(Environment.getExternalStorageDirectory(), "k_data");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // FileWriter without append replaces any earlier text in the file. If the folder could not
        // be made, the open fails and the error is only logged.
        try (FileWriter writer = new FileWriter(new File(dir, fileName))) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
