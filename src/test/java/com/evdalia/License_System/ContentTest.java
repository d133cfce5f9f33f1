/*
 * Robolectric tests of the screens behind the licence check: the content tree from products down
 * to chapters and the external player, the other-apps and settings screens, system-file deletion
 * and the intro video. Each step clicks a button, waits through Host for the intent the app
 * starts, and builds the named screen from that intent. The content comes from the database that
 * the dashboard's content button copies. GlobalClass's static flags are set before each test
 * because they outlive the activities that change them.
 */
package com.evdalia.License_System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The screens behind the licence check, entered as Demo enters them. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Before
    public void setUp() {
        // Demo mode spares the tests the licence fields; the dashboard test turns it off for
        // itself.
        GlobalClass.demoMode = true;
        GlobalClass.databaseOpenOrClose = false; // Robolectric closes every database after a test
    }

    /**
     * Registers a launcher activity named after the package in the shadow package manager, so the
     * app finds that package installed and can launch it.
     */
    private static void install(String packageName) {
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Every child of the layout must be a Button, or the cast fails. The texts come back in child
     * order, which is the order the screen added them.
     */
    private static List<String> buttons(Activity activity, int layout) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = activity.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((Button) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Clicks every button whose text matches, not only the first, then waits up to about 10 s for
     * a started activity and fails if none comes.
     */
    private static Intent click(Activity activity, int layout, String text) throws InterruptedException {
        ViewGroup group = activity.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((Button) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
            }
        }
        return Host.nextStartedActivity();
    }

    private static Intent click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        return Host.nextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void dashboardShowsTheLicenceAndOpensItsScreens() throws Exception {
        GlobalClass.demoMode = false;
        GlobalClass.activation_date = "01082026";
        GlobalClass.validity = "0365";
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals("Activated on 01082026, valid for 0365 days", ((TextView) dashboard.findViewById(R.id.text_licence)).getText().toString());

        assertEquals(OtherAppsActivity.class.getName(), screen(click(dashboard, R.id.btn_other_apps)));
        assertEquals(EvdaliaSettingsActivity.class.getName(), screen(click(dashboard, R.id.btn_open_settings)));
        // Content is clicked last because it also copies the database, which then lies as
        // evdalia.db in the public Downloads directory.
        assertEquals(Products.class.getName(), screen(click(dashboard, R.id.btn_content)));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "evdalia.db").exists());
    }

    @Test
    public void chapterWritesThePlayerFilesAndOpensThePlayer() throws Exception {
        // Registering the player package gives the chapter click a launcher to resolve.
        install("air.kompkinplayer");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Products products = Host.open(click(dashboard, R.id.btn_content));
        assertEquals(List.of("Primary", "Secondary", "Close"), buttons(products, R.id.products_layout));
        Standards standards = Host.open(click(products, R.id.products_layout, "Primary"));
        assertEquals(List.of("Standard 1", "Close"), buttons(standards, R.id.standards_layout));
        Subjects subjects = Host.open(click(standards, R.id.standards_layout, "Standard 1"));
        assertEquals(List.of("Mathematics", "English", "Close"), buttons(subjects, R.id.subjects_layout));

        // English has no subtopics: its subtopic screen hands straight on to the chapters
        Host.open(click(subjects, R.id.subjects_layout, "English"));
        // No click is needed here: the subtopic screen started by English starts Chapters by
        // itself.
        Chapters chapters = Host.open(Host.nextStartedActivity());
        assertEquals(List.of("Alphabet", "Words", "Close"), buttons(chapters, R.id.chapters_layout));
        // The chapter opens the player package after writing its files into k_data. path2 holds
        // the standard and subject folder path, and path3 holds the text "2" for this chapter.
        Intent player = click(chapters, R.id.chapters_layout, "Words");
        assertEquals("air.kompkinplayer", player.getComponent().getPackageName());
        File k_data = new File(Environment.getExternalStorageDirectory(), "k_data");
        assertEquals("std1/english", Files.readString(new File(k_data, "evdalia-path2.txt").toPath()));
        assertEquals("2", Files.readString(new File(k_data, "evdalia-path3.txt").toPath()));

        // A subtopic's own folder path stands before its subject's
        subjects = Host.open(click(chapters, R.id.chapters_layout, "Close"));
        SubTopics subtopics = Host.open(click(subjects, R.id.subjects_layout, "Mathematics"));
        assertEquals(List.of("Numbers", "Shapes", "Close"), buttons(subtopics, R.id.subtopics_layout));
        chapters = Host.open(click(subtopics, R.id.subtopics_layout, "Shapes"));
        click(chapters, R.id.chapters_layout, "Circles");
        // path2 now holds only the new path, so each chapter click rewrites the file rather than
        // appending to it.
        assertEquals("std1/maths/shapes", Files.readString(new File(k_data, "evdalia-path2.txt").toPath()));
    }

    @Test
    public void closeGoesUpOneLevel() throws Exception {
        // The clicks below reuse the screen objects kept from the way down rather than building
        // new ones, so each Close is checked on the very screen the descent passed through.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Products products = Host.open(click(dashboard, R.id.btn_content));
        Standards standards = Host.open(click(products, R.id.products_layout, "Primary"));
        Subjects subjects = Host.open(click(standards, R.id.standards_layout, "Standard 1"));
        SubTopics subtopics = Host.open(click(subjects, R.id.subjects_layout, "Mathematics"));
        Chapters chapters = Host.open(click(subtopics, R.id.subtopics_layout, "Numbers"));

        assertEquals(SubTopics.class.getName(), screen(click(chapters, R.id.chapters_layout, "Close")));
        assertEquals(Subjects.class.getName(), screen(click(subtopics, R.id.subtopics_layout, "Close")));
        assertEquals(Standards.class.getName(), screen(click(subjects, R.id.subjects_layout, "Close")));
        assertEquals(Products.class.getName(), screen(click(standards, R.id.standards_layout, "Close")));
        assertEquals(Dashboard.class.getName(), screen(click(products, R.id.products_layout, "Close")));
    }

    @Test
    public void otherAppsShowTheHiddenAppsOnceSettingsUnhideThem() throws Exception {
        // With the setting at its stored default, the app's button stays GONE even though the
        // package is installed.
        install("com.google.android.youtube");
        OtherAppsActivity apps = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
        assertEquals(View.GONE, apps.findViewById(R.id.btn_youtube).getVisibility());

        EvdaliaSettingsActivity settings = Robolectric.buildActivity(EvdaliaSettingsActivity.class).setup().get();
        // One click flips the box. Its listener writes the new value through GlobalClass, and a
        // newly built other-apps screen reads it.
        settings.findViewById(R.id.hide_other_apps).performClick();
        assertEquals(Dashboard.class.getName(), screen(click(settings, R.id.btn_back)));

        apps = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
        assertEquals(View.VISIBLE, apps.findViewById(R.id.btn_youtube).getVisibility());
        assertEquals("com.google.android.youtube", click(apps, R.id.btn_youtube).getComponent().getPackageName());
        assertEquals(Dashboard.class.getName(), screen(click(apps, R.id.btn_back)));
    }

    @Test
    public void deleteSystemFilesRemovesMetaInfThenThePathFile() throws Exception {
        // A temporary folder holding META-INF/MANIFEST.MF serves as the system folder. The path
        // file at its fixed location names that folder, followed by a newline that the delete
        // screen has to tolerate.
        File system = Files.createTempDirectory("system").toFile();
        File metaInf = new File(system, "META-INF");
        metaInf.mkdirs();
        Files.writeString(new File(metaInf, "MANIFEST.MF").toPath(), "Manifest-Version: 1.0\n");
        File pathFile = new File("/storage/emulated/0/k_data/evdalia-path.txt");
        pathFile.getParentFile().mkdirs();
        Files.writeString(pathFile.toPath(), system.getPath() + "\n");
        try {
            EvdaliaSettingsActivity settings = Robolectric.buildActivity(EvdaliaSettingsActivity.class).setup().get();
            DeleteSystemFilesActivity delete = Host.open(click(settings, R.id.btn_delete_system_files));
            // Yes removes META-INF and the path file but keeps the folder they pointed into, then
            // returns to settings with a toast.
            assertEquals(EvdaliaSettingsActivity.class.getName(), screen(click(delete, R.id.btn_delete_yes)));
            assertEquals("System files deleted successfully.", ShadowToast.getTextOfLatestToast());
            assertFalse(metaInf.exists());
            assertFalse(pathFile.exists());
            assertTrue(system.exists());

            // A second yes, with the path file gone, still returns to settings and reports the
            // missing file.
            assertEquals(EvdaliaSettingsActivity.class.getName(), screen(click(delete, R.id.btn_delete_yes)));
            assertEquals("evdalia-path.txt not found.", ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block cleans up even after a failed assertion. Host.remove also drops
            // the k_data folders it leaves empty.
            new File(metaInf, "MANIFEST.MF").delete();
            metaInf.delete();
            system.delete();
            Host.remove(pathFile);
        }
    }

    @Test
    public void introVideoEndsOnTheDashboard() throws Exception {
        PlayVideo video = Robolectric.buildActivity(PlayVideo.class).setup().get();
        VideoView view = video.findViewById(R.id.video_view);
        assertTrue(shadowOf(view).getVideoURIString().endsWith("/" + R.raw.intro));
        // The listener is called directly with null, which works because PlayVideo's handler
        // ignores its MediaPlayer.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(Dashboard.class.getName(), screen(Host.nextStartedActivity()));
    }
}
