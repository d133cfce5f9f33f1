/*
 * Reads a prebuilt SQLite content index kept as a file in the public Downloads directory, and also
 * holds contact insert, update, delete and read helpers. createDataBase copies the bundled asset
 * of the same name there only when that file is missing. openDataBase then opens the file
 * read-only into a static handle shared by every instance, and getIndexData, getFolderPath,
 * getChapterNumber, numberOfRows and getData query through that handle. Those queries filter by
 * the selection ids in GlobalClass's static fields, so callers set those fields first. The contact
 * writers and getAllContacts use SQLiteOpenHelper's own get*Database calls by name rather than
 * DATABASE_FILE.
 */
package com.evdalia.License_System;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DataBaseHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "evdalia.db";
    /**
     * This is static and is reassigned by both the constructor and checkDataBase, so every
     * instance shares the last value.
     */
    public static File DATABASE_FILE;
    public static final String CONTACTS_TABLE_NAME = "contacts";
    public static final String CONTACTS_COLUMN_ID = "id";
    public static final String CONTACTS_COLUMN_NAME = "name";
    public static final String CONTACTS_COLUMN_EMAIL = "email";
    public static final String CONTACTS_COLUMN_STREET = "street";
    public static final String CONTACTS_COLUMN_CITY = "place";
    public static final String CONTACTS_COLUMN_PHONE = "phone";
    private HashMap hp;
    /**
     * The handle is static, so calling close() on any instance closes it for all of them.
     */
    private static SQLiteDatabase mDataBase;
    private final Context mContext;
    public static final String PRODUCTS_TABLE_NAME = "products";
    public static final String STANDARDS_TABLE_NAME = "standards";
    public static final String SUBJECTS_TABLE_NAME = "subjects";
    public static final String SUBTOPICS_TABLE_NAME = "subtopics";
    public static final String CHAPTERS_TABLE_NAME = "chapters";


    public DataBaseHelper(Context context) {
        super(context,DATABASE_NAME , null, 1);
        DATABASE_FILE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DATABASE_NAME);
        System.out.println("Database "+DATABASE_FILE.toString());
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //Check database.
    public boolean checkDataBase() {
        DATABASE_FILE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DATABASE_NAME);
        System.out.println("Database Path "+DATABASE_FILE.getAbsolutePath());
        System.out.println("Database Exists "+DATABASE_FILE.exists());
        return DATABASE_FILE.exists();
    }

    //Setting Up DataBase.
    public void createDataBase() throws IOException{
        // The copy runs only when the Downloads file is missing, so an existing file there is
        // never overwritten.
        if(!checkDataBase()){
            this.getReadableDatabase();
            close();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The checked IOException becomes an unchecked Error, so the caller's throws
                // clause never receives it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }
    //Copy Database.
    private void copyDataBase() throws IOException{
        //Open your local db as the input stream
        try (InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
             OutputStream myOutput = new FileOutputStream(DATABASE_FILE)) {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns no more bytes. For example, a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            while((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }

    public boolean openDataBase() throws SQLException{
        // Each call replaces the shared handle with a new read-only connection to the Downloads
        // file.
        mDataBase = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        System.out.println("Database Open "+DATABASE_FILE.getAbsolutePath());
        // openDatabase throws on failure instead of returning null, so a normal return gives true.
        return mDataBase != null;
    }

    @Override
    public synchronized void close(){
        if(mDataBase != null)
            mDataBase.close();
        super.close();
    }

    public int numberOfRows(String table_name){
        // queryNumEntries returns a long, and the cast narrows it to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(mDataBase, table_name);
        System.out.println("Database Rows "+numRows);
        return numRows;
    }

    /**
     * data_id picks the table, the filter and the name column, using the GlobalClass constants.
     * For example, chapter_data with GlobalClass.subtopic = 7 queries chapters where sub_topic_id
     * = 7, and with subtopic 0 it filters by subject_id. Only products are sorted, by their
     * sequence column.
     */
    public ArrayList<ArrayList<String>> getIndexData(final int data_id) {
        String query;
        Cursor cursor = null;
        String columnName="";
        ArrayList<ArrayList<String>> array_list = new ArrayList<ArrayList<String>>();
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        switch (data_id) {
            case GlobalClass.product_data:
                query="select * from "+PRODUCTS_TABLE_NAME+" ORDER BY sequence";
                columnName="product_name_unicode";
                break;
            case GlobalClass.standard_data:
                query="select * from "+STANDARDS_TABLE_NAME+" where product_id="+GlobalClass.product;
                columnName="standard_unicode";
                break;
            case GlobalClass.subject_data:
                query="select * from "+SUBJECTS_TABLE_NAME+" where standard_id="+GlobalClass.standard;
                columnName="subject_name_unicode";
                break;
            case GlobalClass.subtopic_data:
                query="select * from "+SUBTOPICS_TABLE_NAME+" where subject_id="+GlobalClass.subject;
                columnName="sub_topic_name_unicode";
                break;
            case GlobalClass.chapter_data:
                if(GlobalClass.subtopic>0) {
                    System.out.println("subtopic id :"+GlobalClass.subtopic);
                    query="select * from "+CHAPTERS_TABLE_NAME+" where sub_topic_id="+GlobalClass.subtopic;
                } else {
                    query="select * from "+CHAPTERS_TABLE_NAME+" where subject_id="+GlobalClass.subject;
                }
                columnName="chapter_name_unicode";
                break;
            default:
                query="";
                break;
        }
        // Unknown data types run no query and leave the cursor unset.
        if (!query.isEmpty()) {
            cursor = mDataBase.rawQuery(query, null );
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            keys.add(cursor.getString(cursor.getColumnIndex(columnName)));
            // The column named "id" is read from every table, and the values come back as strings
            // that the caller parses.
            ids.add(cursor.getString(cursor.getColumnIndex(CONTACTS_COLUMN_ID)));
            cursor.moveToNext();
        }
        cursor.close();
        array_list.add(keys);
        array_list.add(ids);
        System.out.println("List1 :"+keys);
        System.out.println("List2 :"+ids);
        System.out.println("List :"+array_list);
        return array_list;
    }

    /**
     * Returns the selected subject's folder_path unless a subtopic is selected and its own
     * folder_path is non-empty. For example, subject "A" with subtopic path "" gives "A", and with
     * subtopic path "B" it gives "B".
     */
    public String getFolderPath() {

        String query="select folder_path from "+SUBJECTS_TABLE_NAME+" where id="+GlobalClass.subject;
        Cursor cursor;
        cursor = mDataBase.rawQuery(query, null);
        // A matching subject row is expected. Without one, getString on the empty cursor throws.
        cursor.moveToFirst();
        String subjectFolderPath=cursor.getString(cursor.getColumnIndex("folder_path"));
        cursor.close();

        if(GlobalClass.subtopic!=0) {
            query="select folder_path from "+SUBTOPICS_TABLE_NAME+" where id="+GlobalClass.subtopic;
            cursor = mDataBase.rawQuery(query, null);
            cursor.moveToFirst();
            String subtopicFolderPath=cursor.getString(cursor.getColumnIndex("folder_path"));
            cursor.close();
            if(subtopicFolderPath.length()>0)
                subjectFolderPath=subtopicFolderPath;
        }
        return subjectFolderPath;
    }

    /**
     * Returns the chapter_number column, as a string, for the row whose id is GlobalClass.chapter.
     */
    public String getChapterNumber() {

        String query="select * from "+CHAPTERS_TABLE_NAME+" where id="+GlobalClass.chapter;
        Cursor cursor;
        cursor = mDataBase.rawQuery(query, null);
        cursor.moveToFirst();
        String chapterNumber = cursor.getString(cursor.getColumnIndex("chapter_number"));
        cursor.close();
        return chapterNumber;
    }

    public boolean insertContact (String name, String phone, String email, String street,String place) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("email", email);
        contentValues.put("street", street);
        contentValues.put("place", place);
        // The insert result is not checked, so the method returns true even when the insert
        // returns -1.
        db.insert("contacts", null, contentValues);
        return true;
    }

    /**
     * The caller gets an open cursor on the shared read-only handle and must close it.
     */
    public Cursor getData(int id) {
        String query="select * from contacts where id="+id;
        return mDataBase.rawQuery(query, null );
    }

    public boolean updateContact (Integer id, String name, String phone, String email, String street,String place) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("email", email);
        contentValues.put("street", street);
        contentValues.put("place", place);
        // The id is bound as a selection argument, not concatenated into the SQL.
        db.update("contacts", contentValues, "id = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    public Integer deleteContact (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when no contact has that id.
        return db.delete("contacts",
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    /**
     * Collects only the name column of every contact row, in the order the query returns them.
     */
    public  ArrayList<String> getAllContacts()
    {
        ArrayList<String> array_list = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+CONTACTS_TABLE_NAME, null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME)));
            res.moveToNext();
        }
        return array_list;
    }

}
