package com.evdalia.License_System;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): launches the launcher, SplashscreenActivity, on a Robolectric device, lets its splash run out,
 * opens the screen that it starts, prints that screen's class and visible texts, and draws it to target/start-*.png.
 * The device is a tablet in portrait, tall enough for the whole activation screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h960dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Host.startLicenceStandIn();
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its splash logic runs here.
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        Activity screen = Host.open(Host.nextStartedActivity());

        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());

        View root = screen.getWindow().getDecorView().getRootView();
        // createBitmap throws on a zero width or height, so this relies on the opened screen's
        // decor view having been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = "target/start-" + screen.getClass().getSimpleName() + ".png";
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to " + png);
    }

    /**
     * Walks the tree in pre-order. A view that is INVISIBLE or GONE returns before the recursion,
     * so its whole subtree is skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it is also a TextView. For fields, the hint is printed
        // rather than the typed text, and a missing hint prints as "null".
        if (view instanceof EditText) {
            System.out.println("  field: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
