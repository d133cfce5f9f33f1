package com.evdalia.License_System;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;

/** What the tests and the start share: waiting for the app's next screen, and the licence-server stand-in. */
final class Host {

    /** Runs the main looper until the app starts an activity (the splash waits 2 s on its own thread). */
    static Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no activity was started");
    }

    /** Opens the screen that an intent of the app names, as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Removes a file that a test put at a fixed device path, and the folders above it that are left empty. */
    static void remove(File file) {
        file.delete();
        for (File folder = file.getParentFile(); folder != null && folder.delete(); folder = folder.getParentFile()) {
        }
    }

    /** Starts stubs/LicenseServer.java on port 443 (its requests go to target/licence-stand-in.log), unless one listens. */
    static void startLicenceStandIn() throws Exception {
        if (listening()) {
            return;
        }
        Process standIn = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/LicenseServer.java", "target/stub.p12").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/licence-stand-in.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
        for (int i = 0; i < 200 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
