/*
 * Robolectric tests of the splash screen's licence check. Each test stores a licence key in the
 * splash's preferences, or none, builds the splash, and inspects the activity it starts after its
 * delay. The usage database is copied in once for the class and removed after it. setUp fixes the
 * device's Android ID, so a stored key can be bound to this device or to another one.
 */
package com.evdalia.License_System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The splash's licence check and what it leads to. None of these keys passes the check. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    // Where DatabaseHandler looks for the player's usage database: 7300 s of use (Analytics.db)
    private static final File ANALYTICS = new File("/storage/emulated/0/k_data/Analytics.db");
    private static final String DEVICE = "a1b2c3d4e5f60718";
    private static final String MAC = "020000000000";
    /**
     * Formatted once at class load, in the same day-month-year digits as the key's date field.
     */
    private static final String TODAY = new SimpleDateFormat("ddMMyyyy").format(new Date());

    private SharedPreferences prefs;

    @BeforeClass
    public static void putUsageDatabase() throws Exception {
        ANALYTICS.getParentFile().mkdirs();
        try (InputStream in = LicenceTest.class.getResourceAsStream("/Analytics.db")) {
            Files.copy(in, ANALYTICS.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @AfterClass
    public static void removeUsageDatabase() {
        Host.remove(ANALYTICS);
    }

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        prefs = app.getSharedPreferences(SplashscreenActivity.mypreference, Context.MODE_PRIVATE);
    }

    /** Key layout read by the splash: serial number and MAC, then from index 44 the date, validity and lock flag. */
    private void storeLicence(String androidId, String date, String validity, char lock) {
        // 8 + 12 + 24 = 44 characters; 8 for the date, 4 for the validity and 1 for the lock flag
        // then make 57, which is OfflineActivation's minimum key length.
        String key = "AB12CD34" + MAC + "000000000000000000000000" + date + validity + lock;
        // FinalExpired is stored as "no", as OfflineActivation stores it with a new key.
        prefs.edit().putString(SplashscreenActivity.ActivationKey, key).putString(SplashscreenActivity.SerialNo, "AB12CD34")
                .putString(SplashscreenActivity.AndroidID, androidId).putString(SplashscreenActivity.FinalExpired, "no").commit();
    }

    private Intent launch() throws InterruptedException {
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        // The splash starts its next screen from its own thread after a delay, so the test polls
        // for the intent.
        return Host.nextStartedActivity();
    }

    @Test
    public void withoutALicenceOfThisDeviceTheActivationScreenOpens() throws Exception {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("macaddress"));
        assertEquals(DEVICE, next.getStringExtra("androidid"));

        // A key bound to another device, even one dated today with a full validity, still leads to
        // the activation screen.
        storeLicence("another-device", TODAY, "0365", '1');
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void expiredLicenceLocksTheAppAndReactivationRefillsTheSerial() throws Exception {
        // A long-past date with 30 days of validity and lock flag '1' gives the locked expiry
        // screen, even for another device's key.
        storeLicence("another-device", "01012020", "0030", '1');
        Intent next = launch();
        assertEquals(LicenseExpiredActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("lock_after_expiry"));

        LicenseExpiredActivity expired = Host.open(next);
        assertEquals("yes", prefs.getString(SplashscreenActivity.FinalExpired, null));
        assertEquals(View.GONE, expired.findViewById(R.id.btn_continue).getVisibility());

        // Reactivating empties the preferences, and the serial travels through the new splash's
        // intent into MainActivity's serial field.
        expired.findViewById(R.id.btn_reactivate).performClick();
        assertTrue(prefs.getAll().isEmpty());
        Intent splash = Host.nextStartedActivity();
        assertEquals("AB12CD34", splash.getStringExtra("serial_no"));

        Robolectric.buildActivity(SplashscreenActivity.class, splash).setup();
        MainActivity main = Host.open(Host.nextStartedActivity());
        assertEquals("AB12CD34", ((EditText) main.findViewById(R.id.serialno)).getText().toString());
    }

    @Test
    public void expiryWarningContinuesAndCanBeSilenced() throws Exception {
        // Built directly with lock flag "0" and 40 days used of 30, so the continue button and the
        // don't-show box stay visible.
        Intent warning = new Intent(RuntimeEnvironment.getApplication(), LicenseExpiredActivity.class)
                .putExtra("lock_after_expiry", "0").putExtra("days", 40f).putExtra("appValidity", 30);
        LicenseExpiredActivity expired = Robolectric.buildActivity(LicenseExpiredActivity.class, warning).setup().get();

        // Clicking the box checks it, and its listener stores true at once.
        expired.findViewById(R.id.dont_show_again).performClick();
        assertTrue(prefs.getBoolean(SplashscreenActivity.DontShowMessageAgain, false));
        expired.findViewById(R.id.btn_continue).performClick();
        assertEquals(PlayVideo.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortLicenceExpiresAfterTwoHoursOfUse() throws Exception {
        // Dated today with 10 days of validity, the key still expires, because the usage database
        // records 7300 s, just over two hours of use.
        storeLicence("another-device", TODAY, "0010", '1');
        Intent next = launch();
        assertEquals(LicenseExpiredActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("lock_after_expiry"));
    }

    @Test
    public void licenceServerDeactivatesThisDevice() throws Exception {
        Host.startLicenceStandIn();
        // With the key bound to this device and the local licence server running, the splash first
        // shows the expiry screen and later the deactivation message, after which every preference
        // is gone.
        storeLicence(DEVICE, "01012020", "0030", '1');
        assertEquals(LicenseExpiredActivity.class.getName(), launch().getComponent().getClassName());

        Intent next = Host.nextStartedActivity();
        assertEquals(DisplayDeactivationMessage.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void lostConnectionIsNoticed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        // The splash is created first. Then, with no active network, a connectivity broadcast
        // brings up MyReceiver's toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Waiting for the splash's delayed start keeps it from spilling into the next test.
        Host.nextStartedActivity();
    }
}
