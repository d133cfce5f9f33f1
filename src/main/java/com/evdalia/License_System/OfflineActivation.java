/*
 * Offline activation. It shows the serial number, MAC address and Android ID handed over by
 * MainActivity, so the user can obtain a key for them, and then checks only a typed key's length
 * and opening characters. A key that passes is stored with the three device values in
 * MainActivity's preference file, and DisplayMessage opens with the serial number.
 */
package com.evdalia.License_System;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class OfflineActivation extends AppCompatActivity {

    EditText edit_activation_key;
    Button button_activate;
    String serial_no, mac_address, android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_activation);

        Intent i = getIntent();
        // A missing serial extra concatenates as "null", so with a 12-character MAC the prefix is
        // 16 characters long and no key can pass.
        serial_no = i.getStringExtra("serialno");
        mac_address = i.getStringExtra("macaddress");
        android_id = i.getStringExtra("androidid");

        ((TextView) findViewById(R.id.text_serialno)).setText("Serial number : " + serial_no);
        ((TextView) findViewById(R.id.text_mac_address)).setText("1 - " + mac_address);
        ((TextView) findViewById(R.id.text_android_id)).setText("2 - " + android_id);

        edit_activation_key = findViewById(R.id.activation_key);
        button_activate = findViewById(R.id.activate);

        button_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = edit_activation_key.getText().toString();

                // The splash reads the key up to its 57th character; it begins with serial number and MAC address
                if (key.length() < 57 || !key.substring(0, 20).equals(serial_no + mac_address)) {
                    // With an 8-character serial and a 12-character MAC, the 20-character prefix
                    // must match exactly; if the two total any other length, no key can pass. The
                    // length test comes first, so substring never runs on a short key.
                    Toast.makeText(OfflineActivation.this, "Enter Valid Activation Key", Toast.LENGTH_SHORT).show();
                    return;
                }

                SharedPreferences.Editor editor = getSharedPreferences(MainActivity.mypreference, Context.MODE_PRIVATE).edit();
                editor.putString(MainActivity.ActivationKey, key);
                editor.putString(MainActivity.SerialNo, serial_no);
                editor.putString(MainActivity.MACAddress, mac_address);
                // Standard is fixed at "00" and FinalExpired at "no". commit writes them
                // synchronously before DisplayMessage starts.
                editor.putString(MainActivity.Standard, "00");
                editor.putString(MainActivity.AndroidID, android_id);
                editor.putString(MainActivity.FinalExpired, "no");
                editor.commit();

                Intent intent = new Intent(OfflineActivation.this, DisplayMessage.class);
                intent.putExtra("serialno", serial_no);
                startActivity(intent);
                finish();
            }
        });
    }
}
