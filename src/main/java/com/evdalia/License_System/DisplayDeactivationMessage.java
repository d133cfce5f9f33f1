/*
 * Shows the deactivation notice from its layout. The close button only finishes the screen,
 * returning to whatever lies beneath it, and nothing is stored or cleared here.
 */
package com.evdalia.License_System;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class DisplayDeactivationMessage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_deactivation_message);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
