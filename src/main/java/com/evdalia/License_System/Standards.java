/*
 * Lists the standards from the index database as one button each, followed by a Close button.
 * Picking a standard stores its id in GlobalClass.standard and opens Subjects, and Close opens
 * Products; both finish this screen so it leaves the back stack.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Standards extends AppCompatActivity {
    public LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standards);
        layout = findViewById(R.id.standards_layout);
        DisplayData();
    }
    public void DisplayData(){
        // getIndexData yields two parallel lists, labels at index 0 and numeric id strings at
        // index 1; count comes from the labels, so list 1 must be at least as long.
        ArrayList<ArrayList<String>> standards = GlobalClass.indexDatabase.getIndexData(GlobalClass.standard_data);
        int count = standards.get(0).size();
        for(int i=0;i<count;i++){
            final Button btn = new Button(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(param);
            // The id doubles as the view id and is read back in the click handler; a non-numeric
            // string throws NumberFormatException.
            btn.setId(Integer.parseInt(standards.get(1).get(i)));
            btn.setText(standards.get(0).get(i));
            btn.setAllCaps(false);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Standards.this, Subjects.class);
                    GlobalClass.standard = btn.getId();
                    startActivity(intent);
                    finish();
                }
            });
            layout.addView(btn);
        }
        System.out.println("ArrayList "+ standards);
        // With no rows, only this Close button is shown.
        final Button btn = new Button(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(param);
        btn.setText("Close");
        btn.setAllCaps(false);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Standards.this, Products.class);
                startActivity(intent);
                finish();
            }
        });
        layout.addView(btn);
    }
}
