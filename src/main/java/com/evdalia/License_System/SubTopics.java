/*
 * Shows the subtopics from the shared index database as buttons, opening the database first if
 * GlobalClass marks it closed. Picking one stores its id in GlobalClass.subtopic and opens
 * Chapters, and Close returns to Subjects. With no subtopics the screen is skipped: subtopic
 * becomes 0 and Chapters opens directly.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SubTopics extends AppCompatActivity {
    public LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtopics);
        // The shared flag keeps the database from being opened again while another screen has it
        // marked open.
        if(!GlobalClass.databaseOpenOrClose){
            GlobalClass.indexDatabase.openDataBase();
            GlobalClass.databaseOpenOrClose = true;
        }
        DisplayData();

    }
    public void DisplayData() {
        ArrayList<ArrayList<String>> subtopics = GlobalClass.indexDatabase.getIndexData(GlobalClass.subtopic_data);
        int count = subtopics.get(0).size();
        // Chapters then sees subtopic 0; finish drops this screen, so back never returns to an
        // empty list.
        if (count == 0) {
            GlobalClass.subtopic = 0;
            startActivity(new Intent(SubTopics.this, Chapters.class));
            finish();
        } else {
            // The layout is only looked up in this branch, where buttons are actually added.
            layout = findViewById(R.id.subtopics_layout);
            for (int i = 0; i < count; i++) {
                final Button btn = new Button(this);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btn.setLayoutParams(param);
                // Labels and ids come from parallel lists; the id is stored as the view id and
                // read back on click.
                btn.setId(Integer.parseInt(subtopics.get(1).get(i)));
                btn.setText(subtopics.get(0).get(i));
                btn.setAllCaps(false);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SubTopics.this, Chapters.class);
                        GlobalClass.subtopic = btn.getId();
                        startActivity(intent);
                        finish();
                    }
                });
                layout.addView(btn);
            }
            System.out.println("ArrayList " + subtopics);
            // Close is appended after the subtopic buttons, so it appears last.
            final Button btn = new Button(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(param);
            btn.setText("Close");
            btn.setAllCaps(false);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SubTopics.this, Subjects.class);
                    startActivity(intent);
                    finish();
                }
            });
            layout.addView(btn);
        }
    }
}
