/*
 * Base for screen tests: startMain builds the launcher activity with frames paused, waits for the
 * first-launch latency measurement, then resets the audio output; the helpers drive time and
 * touches by hand, and closeMain stops playback and tears the activity down after each test.
 */
package com.synotia;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.synotia.main_ui.TempoActivity;
import com.synotia.playback.v2.data.SongInfo;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Starts the main screen as the launcher does and reaches the program's state the way its own
 * panels do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<TempoActivity> controller;
    protected TempoActivity activity;

    protected TempoActivity startMain() {
        // Frames are drawn only when the test lets time pass, so animations keep to the clock.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(TempoActivity.class).setup();
        activity = controller.get();
        advance(100);
        // On the first launch the app measures the output latency; the tests begin after it.
        AudioOutputShadow.allow(AudioOutputShadow.heard.length);
        // The wait is in wall time, up to 10 seconds, calling idle each round; if the setting
        // never appears the method returns anyway without an error.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.getSharedPreferences("TempoPreferences", 0).contains("audio_buffer_size")
                && System.currentTimeMillis() < end) {
            idle();
        }
        // Clearing sets the allowance back to zero, so a test hears nothing until it calls allow
        // itself.
        AudioOutputShadow.clear();
        return activity;
    }

    /** Runs what is due, letting one frame pass so that drawing does not hold the queue back. */
    /** Starts as for a user who bought the upgrade (the billing stand-in answers so). */
    protected TempoActivity startMainUpgraded() {
        com.android.billingclient.api.BillingClient.answerPurchasedForTest(true);
        return startMain();
    }

    protected static void idle() {
        advance(20);
    }

    /** Lets time pass a frame at a time, so that each frame's drawing lets queued work through. */
    protected static void advance(long millis) {
        // Steps of 10 ms with a shorter last one: advance(25) runs 10, 10 and 5 ms; zero or
        // negative runs nothing.
        for (long left = millis; left > 0; left -= 10) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, left)));
        }
    }

    /** The song that the main screen edits and plays. */
    protected static SongInfo song() {
        return MyApplication.getInstance().getMainUi().observeSelectedSong().blockingFirst().song;
    }

    protected static void touch(View view, int action, float x) {
        // Down time and event time are both now, y is fixed at 10 and no modifier keys are set;
        // only x varies.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    @After
    public void closeMain() {
        // Null when the test never called startMain, so there is nothing to close.
        if (controller != null) {
            // Playback outlives the screen, so it is stopped as a call would stop it.
            com.synotia.main_ui.PlaybackController.getInstance().pause();
            advance(200);
            controller.pause().stop().destroy();
        }
    }
}
