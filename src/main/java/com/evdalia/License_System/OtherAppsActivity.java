/*
 * Shows a full-screen page of shortcuts to other apps, the system file picker and Settings, plus a
 * back button that opens Dashboard while the hardware back key is ignored. onCreate reads a hide
 * flag and the client name from GlobalClass, hides or shows buttons to match, then wires each
 * button to start its target. Most app buttons look up a launch intent by package name and show a
 * toast when none exists.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class OtherAppsActivity extends AppCompatActivity {

    ImageButton btn_akshardhara, btn_youtube, btn_zoom, btn_google_meet, btn_gmail, btn_fileexplorer, btn_pdf_reader, btn_setting, btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);

        FullScreencall();

        btn_akshardhara = findViewById(R.id.btn_akshardhara);
        btn_youtube = findViewById(R.id.btn_youtube);
        btn_zoom = findViewById(R.id.btn_zoom);
        btn_google_meet = findViewById(R.id.btn_google_meet);
        btn_gmail = findViewById(R.id.btn_gmail);
        btn_fileexplorer = findViewById(R.id.btn_fileexplorer);
        btn_pdf_reader = findViewById(R.id.btn_pdfreader);
        btn_setting = findViewById(R.id.btn_settings);
        btn_back = findViewById(R.id.btn_back);

        GlobalClass globalvariable = (GlobalClass) getApplicationContext();
        Boolean hideOtherApps = globalvariable.getHideOtherAppsValue();
        String strClientName = globalvariable.getClientName();

        // The hide flag removes every shortcut except the Akshardhara and back buttons.
        if (hideOtherApps) {
            btn_youtube.setVisibility(View.GONE);
            btn_zoom.setVisibility(View.GONE);
            btn_google_meet.setVisibility(View.GONE);
            btn_gmail.setVisibility(View.GONE);
            btn_fileexplorer.setVisibility(View.GONE);
            btn_pdf_reader.setVisibility(View.GONE);
            btn_setting.setVisibility(View.GONE);
        }

        // Runs after the hide block, so this client keeps the PDF reader even when the other
        // shortcuts are hidden.
        if (strClientName.compareTo("rcpn")==0) {
            btn_pdf_reader.setVisibility(View.VISIBLE);
        }

        if ((strClientName.compareTo("starEdu")==0) || (strClientName.compareTo("whitelabel")==0)) {
            RelativeLayout other_apps_bg = findViewById(R.id.other_apps_bg);
            other_apps_bg.setBackgroundResource(R.drawable.other_apps_w);
        }

        // The Akshardhara button appears only when that package is installed; its click handler
        // still checks for a launch intent, because an installed package need not have one.
        if (!isPackageAvailable("com.rcpn.akshardhara")) {
            btn_akshardhara.setVisibility(View.GONE);
        }

        btn_akshardhara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.rcpn.akshardhara");
                if (i != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(OtherAppsActivity.this, "Package not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.google.android.youtube");
                if (i != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(OtherAppsActivity.this, "Package not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("us.zoom.videomeetings");
                if (i != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(OtherAppsActivity.this, "Package not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_google_meet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.google.android.apps.meetings");
                if (i != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(OtherAppsActivity.this, "Package not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.google.android.gm");
                if (i != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(OtherAppsActivity.this, "Package not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_fileexplorer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system content picker for any MIME type through a chooser titled "Open
                // folder", not a particular file manager app.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivity(Intent.createChooser(intent, "Open folder"));
            }
        });

        btn_pdf_reader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getPackageManager();
                // Unlike the other app shortcuts, a missing PDF viewer shows no toast, and the
                // click does nothing.
                Intent i = manager.getLaunchIntentForPackage("com.am.pdfviewer");
                if (i != null) {
                    startActivity(i);
                }
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // Opens the system Settings screen with request code 0.
                startActivityForResult(intent, 0);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a new Dashboard and finishes this screen instead of returning to an
                // earlier one.
                Intent intent = new Intent(OtherAppsActivity.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that case
     * returns false.
     */
    private boolean isPackageAvailable(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, 0);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    /**
     * Left empty so the hardware back key does nothing; btn_back is the in-app way to leave this
     * screen.
     */
    @Override
    public void onBackPressed() {
        // Do nothing to disable hardware back
    }

    /**
     * API 12 to 18 hides only the navigation bar, which comes back on the next touch. API 19 and
     * above adds immersive sticky mode, so a swipe shows the bars briefly before they hide again.
     * API 11 and below are left unchanged.
     */
    public void FullScreencall() {
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19){ // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
