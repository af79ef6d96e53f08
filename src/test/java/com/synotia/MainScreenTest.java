/*
 * Launches the main activity under given resource qualifiers, waits for the first-launch latency
 * measurement, checks the stored buffer size, the released measuring track, the notification
 * channel and each listed panel, then saves a PNG of the whole window. Unlike AppTest it idles the
 * main looper directly and does not pause frames.
 */
package com.synotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.synotia.main_ui.TempoActivity;
import com.synotia.tempo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (MyApplication, then the launcher activity) and writes a picture
 * of the main screen to target/screens; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    static File screenshot(View root, String name) throws Exception {
        // The bitmap takes the root's laid-out size; a zero width or height makes createBitmap
        // throw, so the root must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if needed; an existing file of the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void startShowsPanels(String qualifiers, String name, int... panels) throws Exception {
        // Set before the activity is built so its resources and layouts are picked for these
        // qualifiers.
        RuntimeEnvironment.setQualifiers(qualifiers);
        // The full allowance lets the latency measurement write without waiting on the output.
        AudioOutputShadow.allow(AudioOutputShadow.heard.length);
        ActivityController<TempoActivity> controller = Robolectric.buildActivity(TempoActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TempoActivity activity = controller.get();
        // The first launch measured the output latency and stored it; playback has its channel.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.getSharedPreferences("TempoPreferences", 0).contains("audio_buffer_size")
                && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.getSharedPreferences("TempoPreferences", 0).getInt("audio_buffer_size", 0) > 0);
        // The measuring track is let go once it has measured.
        assertTrue(AudioOutputShadow.unreleased.isEmpty());
        assertNotNull(activity.getSystemService(android.app.NotificationManager.class).getNotificationChannel("Tempo_Channel_Id_3"));
        for (int id : panels) {
            View view = activity.findViewById(id);
            // The id's resource name labels the assertions, so a failure names the panel.
            String label = activity.getResources().getResourceEntryName(id);
            assertNotNull(label, view);
            // A panel counts only when it and all its parents are visible and it has a non-zero
            // size.
            assertTrue(label, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
        assertTrue(screenshot(activity.getWindow().getDecorView(), name).length() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void startsInPortraitWithItsPanels() throws Exception {
        startShowsPanels("w360dp-h640dp-port-xhdpi", "main_portrait", R.id.toolbar, R.id.ledPanel, R.id.tempoButton,
                R.id.meterButton, R.id.beatButton, R.id.playButton, R.id.ads_container, R.id.main_preset, R.id.tracker_layout, R.id.ledButton1);
    }

    @Test
    public void startsInLandscapeWithItsPanels() throws Exception {
        // In landscape the preset meters share the setlist's place and show only in their own mode.
        // Not upgraded, the setlist's place shows the ad banner.
        startShowsPanels("w640dp-h360dp-land-xhdpi", "main_landscape", R.id.toolbar, R.id.ledPanel, R.id.tempoButton,
                R.id.meterButton, R.id.beatButton, R.id.playButton, R.id.ads_container, R.id.main_auto_constrlayout, R.id.ledButton1);
    }
}
