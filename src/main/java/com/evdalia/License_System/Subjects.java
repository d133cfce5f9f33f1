/*
 * Lists subjects from the shared index database as buttons, first opening the database if
 * GlobalClass marks it closed. Picking one stores its id in GlobalClass.subject and opens
 * SubTopics, and Close returns to Standards; both finish this screen.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Subjects extends AppCompatActivity {
    public LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);
        layout = findViewById(R.id.subjects_layout);
        if(!GlobalClass.databaseOpenOrClose){
            GlobalClass.indexDatabase.openDataBase();
            GlobalClass.databaseOpenOrClose = true;
        }
        DisplayData();
    }
    public void DisplayData(){
        // Index 0 holds the labels and index 1 the numeric ids; the loop counts by the labels
        // list.
        ArrayList<ArrayList<String>> subjects = GlobalClass.indexDatabase.getIndexData(GlobalClass.subject_data);
        int count = subjects.get(0).size();
        for(int i=0;i<count;i++){
            final Button btn = new Button(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(param);
            // A non-numeric id string throws NumberFormatException; the id is read back from the
            // button on click.
            btn.setId(Integer.parseInt(subjects.get(1).get(i)));
            btn.setText(subjects.get(0).get(i));
            btn.setAllCaps(false);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Subjects.this,SubTopics.class);
                    GlobalClass.subject = btn.getId();
                    startActivity(intent);
                    finish();
                }
            });
            layout.addView(btn);
        }
        System.out.println("ArrayList "+ subjects);
        // With no subjects, only this Close button appears.
        final Button btn = new Button(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(param);
        btn.setText("Close");
        btn.setAllCaps(false);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Subjects.this,Standards.class);
                startActivity(intent);
                finish();
            }
        });
        layout.addView(btn);
    }
}
