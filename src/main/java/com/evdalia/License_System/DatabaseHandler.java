/*
 * Sums usage time from an analytics database that lives in external storage. DATABASE_NAME is
 * fixed once, when the class loads, by getDBFilePath, which probes candidate locations. The
 * constructor hands that path to SQLiteOpenHelper. getTotalSecondsUsed opens it, adds up
 * total_time_used over every standards row and closes it again.
 */
package com.evdalia.License_System;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class DatabaseHandler extends SQLiteOpenHelper{
    /**
     * This is computed once at class initialisation, so a file that appears later is not picked up
     * while the process lives.
     */
    private static final String DATABASE_NAME = getDBFilePath();
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        System.out.println("Database :"+DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public Integer getTotalSecondsUsed()
    {
        Integer durationMS = 0;

        // An empty name means no database file was found, so the method returns 0 without opening
        // anything.
        if(TextUtils.isEmpty(DATABASE_NAME)){
            return durationMS;
        }

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT total_time_used FROM standards", null);

        // Rows with an empty value are skipped, and the others are parsed and added. For example,
        // "120", "" and "30" give 150. A value that is not numeric makes parseInt throw.
        if(cursor.moveToFirst()) {
            do{
                String duration = cursor.getString(cursor.getColumnIndex("total_time_used"));
                if(duration.length()>0) {
                    durationMS+=Integer.parseInt(duration);
                }

            } while(cursor.moveToNext());
        }

        cursor.close();
        // The database is closed before returning, so each call reopens it.
        db.close();

        return durationMS;
    }

    /**
     * Checks the four fixed paths in order and returns the first one that exists.
     */
    public static String getDBFilePath(){
        String filename = "/mnt/sdcard/k_data/Analytics.db";
        File f = new File(filename);
        if (!f.exists()){
            filename = "/storage/emulated/0/k_data/Analytics.db";
            f = new File(filename);
        }
        if (!f.exists()){
            filename = "/mnt/usb/sda1/k_data/Analytics.db";
            f = new File(filename);
        }
        if (!f.exists()){
            filename = "/mnt/usb/sdb1/k_data/Analytics.db";
            f = new File(filename);
        }
        if (!f.exists()){
            filename = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // When no candidate file exists the result is the empty string, which getTotalSecondsUsed
        // treats as having no database.
        if(!f.exists()){
            filename = "";
        }
        return filename;
    }
}
