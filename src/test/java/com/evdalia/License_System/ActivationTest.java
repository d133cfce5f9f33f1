/*
 * Robolectric tests of the activation screen, built with the extras the splash passes and driven
 * by typing into its fields and clicking. They check the toasts shown, the next activity started,
 * and that the preference file stays empty, because no activation here succeeds. The last two
 * tests open Dashboard and DisplayMessage as the demo and offline paths reach them.
 */
package com.evdalia.License_System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The activation screen as the splash opens it when no licence is stored, and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("macaddress", "020000000000").putExtra("androidid", "a1b2c3d4e5f60718");
        main = Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private boolean nothingStored() {
        return main.getSharedPreferences(MainActivity.mypreference, Context.MODE_PRIVATE).getAll().isEmpty();
    }

    @Test
    public void onlineActivationChecksTheFieldsThenAsksTheServer() throws Exception {
        // showedToast matches any toast since the test began, so one click on an empty form is
        // shown to report all four fields. The absence of a "Server 1" toast means no request was
        // made.
        main.findViewById(R.id.activate).performClick();
        assertTrue(ShadowToast.showedToast("Enter Valid Activation Key"));
        assertTrue(ShadowToast.showedToast("Enter Name"));
        assertTrue(ShadowToast.showedToast("Enter City"));
        assertTrue(ShadowToast.showedToast("Enter Valid Mobile Number"));
        assertFalse(ShadowToast.showedToast("Server 1"));

        // The local licence server must be listening before the valid form is sent. An 8-character
        // serial and a 10-digit mobile number pass the field checks.
        Host.startLicenceStandIn();
        type(R.id.serialno, "AB12CD34");
        type(R.id.installation_name, "School");
        type(R.id.city, "Pune");
        type(R.id.mobileno, "9876543210");
        main.findViewById(R.id.activate).performClick();
        assertTrue(ShadowToast.showedToast("Server 1"));

        // Only ISRG Root X1 is trusted, so the stand-in's own certificate is refused
        for (int i = 0; i < 100 && !ShadowToast.getTextOfLatestToast().startsWith("SSL error"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop above polls for about 10 s, idling the main looper every 100 ms so the result
        // posted from the request thread can show its toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SSL error"));
        assertTrue(nothingStored());
    }

    @Test
    public void offlineActivationRefusesWrongKeys() throws Exception {
        // A 4-character serial is refused by the offline button itself, before OfflineActivation
        // opens.
        type(R.id.serialno, "AB12");
        main.findViewById(R.id.activate_offline).performClick();
        assertTrue(ShadowToast.showedToast("Enter Valid Activation Key"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(R.id.serialno, "AB12CD34");
        main.findViewById(R.id.activate_offline).performClick();
        OfflineActivation offline = Host.open(Host.nextStartedActivity());
        assertEquals("1 - 020000000000", ((TextView) offline.findViewById(R.id.text_mac_address)).getText().toString());

        // The first key is 57 characters long (8 + 12 + 24 + 8 + 4 + 1) but starts with a
        // different serial. The second key has the right 20-character start but falls far short of
        // 57.
        String[] wrongKeys = {"ZZ99ZZ99" + "020000000000" + "0".repeat(24) + "01012026" + "0365" + "1", "AB12CD34020000000000"};
        for (String key : wrongKeys) {
            // Clearing the toasts makes the latest one belong to this key.
            ShadowToast.reset();
            ((EditText) offline.findViewById(R.id.activation_key)).setText(key);
            offline.findViewById(R.id.activate).performClick();
            assertEquals("Enter Valid Activation Key", ShadowToast.getTextOfLatestToast());
            assertTrue(nothingStored());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void demoOpensTheDashboardInDemoMode() throws Exception {
        main.findViewById(R.id.btn_demo).performClick();
        Dashboard dashboard = Host.open(Host.nextStartedActivity());
        // Dashboard shows "Demo" only when GlobalClass.demoMode is set, so the demo button leaves
        // that flag on.
        assertEquals("Demo", ((TextView) dashboard.findViewById(R.id.text_licence)).getText().toString());
    }

    @Test
    public void activationMessageShowsTheSerialAndCloses() {
        // DisplayMessage is built directly with the extra that OfflineActivation would put.
        Intent shown = new Intent(main, DisplayMessage.class).putExtra("serialno", "AB12CD34");
        DisplayMessage message = Robolectric.buildActivity(DisplayMessage.class, shown).setup().get();
        assertEquals("AB12CD34", ((TextView) message.findViewById(R.id.msg_serial_number)).getText().toString());
        message.findViewById(R.id.btn_close).performClick();
        assertTrue(message.isFinishing());
    }
}
