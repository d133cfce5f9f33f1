/*
 * Shows the serial number passed in the "serialno" intent extra, with a close button, in
 * full-screen mode. The two listed client names get an alternative background. Both the close
 * button and Back simply finish the activity.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DisplayMessage extends AppCompatActivity {

    TextView txtSerialNo;
    ImageButton button_close;
    String serial_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_message);
        FullScreencall();

        GlobalClass globalClass = (GlobalClass) getApplicationContext();

        String clientName = globalClass.getClientName();
        Intent i = getIntent();
        // Without the extra the value is null, and the TextView shows empty text.
        serial_number = i.getStringExtra("serialno");

        txtSerialNo = findViewById(R.id.msg_serial_number);
        txtSerialNo.setText(serial_number);

        button_close = findViewById(R.id.btn_close);

        if(clientName.compareTo("starEdu")==0 || clientName.compareTo("whitelabel")==0){
            RelativeLayout displayMessageBg = findViewById(R.id.display_message_bg);
            displayMessageBg.setBackgroundResource(R.drawable.system_w);
        }

        button_close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void FullScreencall() {
        // On SDK 12 to 18 this hides only the navigation bar, and on 19 and above it adds sticky
        // immersive mode.
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
