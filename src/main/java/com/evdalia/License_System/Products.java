/*
 * Lists the products read from the shared database as one button each, followed by a Close button
 * back to the dashboard. It relies on the dashboard having set GlobalClass.indexDatabase, and it
 * passes the chosen product to Standards through GlobalClass.product.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Products extends AppCompatActivity {
    public LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        layout = findViewById(R.id.products_layout);
        // The static flag stops the database from being reopened on every visit; tests reset it
        // because Robolectric closes the database between tests.
        if(!GlobalClass.databaseOpenOrClose){
            GlobalClass.indexDatabase.openDataBase();
            GlobalClass.databaseOpenOrClose = true;
        }
        DisplayData();
    }
    public void DisplayData(){
        ArrayList<ArrayList<String>> products = GlobalClass.indexDatabase.getIndexData(GlobalClass.product_data);
        // Column 0 holds the names and column 1 the ids, read in parallel by position. The name
        // count sets the number of buttons, so the two lists must be the same length.
        int count = products.get(0).size();
        for(int i=0;i<count;i++){
            final Button btn = new Button(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(param);
            // The id text must parse as an int. The view id then carries it to the click handler,
            // so an id of "3" sets GlobalClass.product to 3.
            btn.setId(Integer.parseInt(products.get(1).get(i)));
            btn.setText(products.get(0).get(i));
            btn.setAllCaps(false);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Products.this, Standards.class);
                    GlobalClass.product = btn.getId();
                    startActivity(intent);
                    finish();
                }
            });
            layout.addView(btn);
        }
        // Close is added after the loop, so it is always the last button.
        final Button btn = new Button(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(param);
        btn.setText("Close");
        btn.setAllCaps(false);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Products.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        });
        layout.addView(btn);
    }
}
