/*
 * Builds a list of chapter buttons, plus a Close button, from the shared index database.
 * DisplayData gets chapter names and ids through GlobalClass.indexDatabase.getIndexData, which
 * filters by the subject or subtopic already stored in GlobalClass. Clicking a chapter stores its
 * id in GlobalClass.chapter, looks up the folder path and chapter number, writes both through
 * Dashboard.createSystemFile, closes the database and launches another installed package. Close
 * goes back to SubTopics when a subtopic is selected, and to Subjects otherwise.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Chapters extends AppCompatActivity {

    public LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);
        layout= findViewById(R.id.chapters_layout);
        DisplayData();
    }

    public void DisplayData() {
        // The result holds two parallel lists in the same row order: index 0 has the display names
        // and index 1 has the row ids as strings.
        final ArrayList<ArrayList<String>> list =GlobalClass.indexDatabase.getIndexData(GlobalClass.chapter_data);
        // Both lists grow together, so the name count also counts the ids. An empty result adds no
        // chapter buttons, and only Close appears.
        int n_of_elements = list.get(0).size();

        for(int i = 0; i < n_of_elements; i++) {
            Button btn = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(layoutParams);
            // The row id becomes the view id so the click handler can get the chapter back with
            // v.getId(). An id string that is not numeric makes parseInt throw.
            btn.setId(Integer.parseInt(list.get(1).get(i)));
            btn.setText(list.get(0).get(i));
            btn.setAllCaps(false);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click closes the database further down, so a later click on this
                    // screen has to reopen it first.
                    if (!GlobalClass.databaseOpenOrClose) {
                        GlobalClass.indexDatabase.openDataBase();
                        GlobalClass.databaseOpenOrClose=true;
                    }
                    // This must be set before the two lookups, because both queries read
                    // GlobalClass.chapter, GlobalClass.subject and GlobalClass.subtopic.
                    GlobalClass.chapter=v.getId();
                    String folder_path =  GlobalClass.indexDatabase.getFolderPath();
                    String chapter_number =  GlobalClass.indexDatabase.getChapterNumber();
                    Dashboard.createSystemFile("evdalia-path2.txt",folder_path);
                    Dashboard.createSystemFile("evdalia-path3.txt",chapter_number);
                    GlobalClass.indexDatabase.close();
                    GlobalClass.databaseOpenOrClose=false;
                    Intent i = getPackageManager().getLaunchIntentForPackage("air.kompkinplayer");
                    startActivity(i);
                }
            });
            layout.addView(btn);
        }
        System.out.println("ArrayList "+list);
        Button btn = new Button(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(layoutParams);
        btn.setText("Close");
        btn.setAllCaps(false);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A non-zero subtopic means the chapters were listed under a subtopic, so Close
                // returns one level up to that list.
                if(GlobalClass.subtopic!=0) {
                    intent = new Intent(Chapters.this, SubTopics.class);
                } else {
                    intent = new Intent(Chapters.this, Subjects.class);
                }
                startActivity(intent);
                Chapters.this.finish();
            }
        });
        layout.addView(btn);
    }

}
