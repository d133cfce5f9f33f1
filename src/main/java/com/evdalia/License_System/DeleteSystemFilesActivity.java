/*
 * Shows a confirmation screen that deletes a META-INF folder named in a path file, then deletes
 * the path file itself. Yes runs deleteSystemFiles and No returns to the settings screen.
 * deleteSystemFiles finds the path file in fixed locations and reads and cleans the path. It then
 * resolves the META-INF folder, deletes it recursively, checks that it is gone and removes the
 * path file, showing a toast for each outcome. Back is disabled, so the screen is left only
 * through the buttons or after a successful delete.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class DeleteSystemFilesActivity extends AppCompatActivity {

    Button btn_yes;
    Button btn_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_system_files);

        GlobalClass globalClass = (GlobalClass) getApplicationContext();
        String clientName = globalClass.getClientName();
        // The two listed client names get an alternative background, and any other name, or null,
        // keeps the default one.
        if(clientName != null && (clientName.equals("starEdu") || clientName.equals("whitelabel"))){
            ScrollView mainScreen = findViewById(R.id.delete_system_files_bg);
            mainScreen.setBackgroundResource(R.drawable.delete_system_files_w);
        }
        FullScreencall();

        btn_yes = findViewById(R.id.btn_delete_yes);
        btn_no = findViewById(R.id.btn_delete_no);

        btn_yes.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                deleteSystemFiles();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                openSettingsActivity();
            }
        });

    }

    private void deleteSystemFiles(){
        try {
            File pathFile = findEvdaliaPathFile();

            // A missing path file sends the user back to settings. The later failures show a toast
            // and stay on this screen.
            if (pathFile == null || !pathFile.exists()) {
                Toast.makeText(this, "evdalia-path.txt not found.", Toast.LENGTH_LONG).show();
                openSettingsActivity();
                return;
            }

            String systemPath = readPathFile(pathFile);

            if (systemPath == null || systemPath.trim().isEmpty()) {
                Toast.makeText(this, "System path is empty.", Toast.LENGTH_LONG).show();
                return;
            }

            systemPath = systemPath.trim();
            // Quotes are stripped, so a path written as "/x/y" in quotes becomes /x/y.
            systemPath = systemPath.replace("\"", "").replace("'", "");
            File metaInfFolder;

            // The path may name the folder itself or its parent. For example, /a/b becomes
            // /a/b/META-INF, and /a/b/META-INF is used as it is.
            if (systemPath.endsWith("META-INF")) {
                metaInfFolder = new File(systemPath);
            } else {
                metaInfFolder = new File(systemPath, "META-INF");
            }
            Toast.makeText(this,"Deleting:\n" + metaInfFolder.getAbsolutePath(), Toast.LENGTH_LONG).show();
            if (!metaInfFolder.exists()) {
                Toast.makeText(this,"META-INF folder not found:\n" + metaInfFolder.getAbsolutePath(),Toast.LENGTH_LONG).show();
                return;
            }

            boolean deleted = deleteRecursive(metaInfFolder);

            // Success also requires the folder to be gone afterwards, not just a true result from
            // deleteRecursive.
            if (!deleted || metaInfFolder.exists()) {
                Toast.makeText(this,"Unable to delete META-INF folder:\n" + metaInfFolder.getAbsolutePath(),Toast.LENGTH_LONG).show();
                return;
            }

            // The path file is removed only after the folder is confirmed gone, so a failed folder
            // delete leaves the path file in place for a retry.
            boolean pathFileDeleted = pathFile.delete();

            // A failed delete still counts as success when the file no longer exists.
            if (!pathFileDeleted && pathFile.exists()) {
                Toast.makeText(this,"META-INF deleted, but evdalia-path.txt could not be deleted.",Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(this,"System files deleted successfully.",Toast.LENGTH_SHORT).show();

            openSettingsActivity();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Delete Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries four fixed locations in order and returns the first file that exists, or null when
     * none does.
     */
    private File findEvdaliaPathFile() {
        File file;

        file = new File("/mnt/sdcard/k_data/evdalia-path.txt");
        if (file.exists()) {
            return file;
        }

        file = new File("/mnt/sd_card/k_data/evdalia-path.txt");
        if (file.exists()) {
            return file;
        }

        file = new File("/storage/emulated/0/k_data/evdalia-path.txt");
        if (file.exists()) {
            return file;
        }

        file = new File("/mnt/usb/sda1/k_data/evdalia-path.txt");
        if (file.exists()) {
            return file;
        }

        return null;
    }

    /**
     * Joins the non-empty trimmed lines with nothing between them. For example, the lines "/a/",
     * "" and "b" give "/a/b". A read error returns null, which the caller treats as an empty path.
     */
    private String readPathFile(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder path = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    if (path.length() > 0) {
                        path.append("");
                    }
                    path.append(line);
                }
            }
            return path.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * It stops at the first child that fails, which can leave some entries behind, and a directory
     * whose listing returns null counts as a failure.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return false;
        }

        if (!fileOrDirectory.exists()) {
            return true;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children == null) {
                return false;
            }
            for (File child : children) {
                if (!deleteRecursive(child)) {
                    return false;
                }
            }
        }

        boolean deleted = fileOrDirectory.delete();
        // The result is also true when delete reports failure but the entry no longer exists.
        return deleted || !fileOrDirectory.exists();
    }

    /**
     * finish() removes this screen, so it does not remain on the back stack behind settings.
     */
    private void openSettingsActivity(){
        Intent intent = new Intent(DeleteSystemFilesActivity.this, EvdaliaSettingsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On SDK 12 to 18 this hides only the navigation bar, on 19 and above it uses sticky immersive
     * mode, and on 11 or below it changes nothing.
     */
    public void FullScreencall() {
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onBackPressed() {

    }
}
