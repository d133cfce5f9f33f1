/*
 * Application subclass that holds app-wide state. Its static fields carry the selected product,
 * standard, subject, subtopic and chapter ids, the data-type constants that getIndexData switches
 * on, the shared DataBaseHelper and its open flag. Its instance fields hold the client name, the
 * path, MAC id and hide-apps value, and activities reach them by casting getApplicationContext().
 */
package com.evdalia.License_System;

import android.app.Application;

public class GlobalClass extends Application {

    /**
     * A subtopic value of 0 means no subtopic is selected, and Chapters and getFolderPath branch
     * on it.
     */
    public static int product,standard,subject,chapter,subtopic;
    public static boolean singleStandardActivation=false;
    /**
     * These five values are the case labels of the switch in DataBaseHelper.getIndexData.
     */
    public static final int product_data=0;
    public static final int standard_data=1;
    public static final int subject_data=2;
    public static final int subtopic_data=3;
    public static final int chapter_data=4;
    public static String chapterPath="";
    public static String dataFolderPath="";
    public static DataBaseHelper indexDatabase;
    public static boolean demoMode = false, playStore = false, Databaselauncher = false;
    /**
     * Chapters reopens the database when this is false and sets it back to false after closing.
     */
    public static boolean databaseOpenOrClose=false;
    public static boolean firstLaunch = true;
    private String clientName = "evdalia";
    public static String activation_date = "";
    public static String validity = "";
    private String global_path;
    private String mac_id;
    private String reactivation_key;
    private Boolean hideOtherApps = true;

    public String getClientName() {
        return clientName;
    }

    public Boolean getHideOtherAppsValue(){ return hideOtherApps; }

    public String getDeviceMACAddress() {
        return mac_id;
    }

    public String getGlobalPath() {
        return global_path;
    }

    public void setGlobalPath(String aglobal_path) {
        global_path = aglobal_path;
    }

    public void setDeviceMacAddress(String aMAC_ID) {
        mac_id = aMAC_ID;
    }

    public void setHideOtherAppsValue(Boolean aHideOtherApps) {
        hideOtherApps = aHideOtherApps;
    }
}
