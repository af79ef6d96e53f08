/*
 * Plays the metronome with the play button and checks, in frames, the samples AudioOutputShadow
 * receives. allow lets the output take frames up to a limit, heard holds what arrived, and
 * heardCount is how many frames have arrived. onsets finds each click start as sound following
 * silence, then tells tick from tock by comparing two samples against the chosen sound set. start
 * records the threads already alive, so threadLeft only judges threads that this test started. At
 * RATE frames per second, a beat at 120 bpm lasts RATE / 2 frames.
 */
package com.synotia.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotia.AppTest;
import com.synotia.AudioOutputShadow;
import com.synotia.binding.numberpicker.SongConfig;
import com.synotia.binding.numberpicker.StartConfig;
import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;
import com.synotia.main_ui.PlaybackController;
import com.synotia.playback.v2.PlaybackEvents;
import com.synotia.playback.v2.data.MetronomeClicks;
import com.synotia.playback.v2.data.Song;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;
import com.synotia.views.LEDButton;
import com.synotia.views.RoundPlayButton;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays through the program's own path (play button, presenter, service client, service, engine)
 * and reads what reaches the audio output.
 */
public class PlaybackTest extends AppTest {
    private static final int RATE = AudioOutputShadow.RATE;
    private MainView presenter;

    /**
     * Threads alive before the main screen starts; they are excluded when looking for engine
     * threads left running.
     */
    private java.util.Set<Thread> earlier;

    private void start(int bpm, TimeSignature meter) {
        // The snapshot is taken before startMain, so every thread the app starts from here on
        // counts as new.
        earlier = Thread.getAllStackTraces().keySet();
        startMain();
        presenter = MyApplication.getInstance().getMainUi();
        presenter.setTempo(bpm);
        presenter.setTimeSignature(meter);
        // Idling here lets the tempo and meter take effect before any test presses play.
        idle();
    }

    /** Lets the output play until frame, then waits until it has. */
    private static void playUntil(int frame) {
        AudioOutputShadow.allow(frame);
        // The wait is capped at twenty seconds, and the assertion then reports how many frames
        // arrived out of how many were wanted.
        long end = System.currentTimeMillis() + 20000;
        while (AudioOutputShadow.heardCount < frame && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue("heard " + AudioOutputShadow.heardCount + " of " + frame, AudioOutputShadow.heardCount >= frame);
    }

    private static short[] clicks(int set, boolean tick) {
        MetronomeClicks sounds = new MetronomeClicks(MyApplication.getAppContext(), set);
        return tick ? sounds.getTickSamples() : sounds.getTockSamples();
    }

    /** Frames where a click of the set starts, with 't' for a tick and 'o' for a tock. */
    private static List<String> onsets(int set, int from, int to) {
        short[] tick = clicks(set, true);
        short[] tock = clicks(set, false);
        List<String> found = new ArrayList<>();
        for (int f = from; f < to; f++) {
            // An onset is a silent frame that follows silence, or frame 0, and is itself followed
            // by sound. Reading f + 1 and f + 2 is why callers stop about ten frames before the
            // end of what was heard.
            if (AudioOutputShadow.heard[f] == 0 && AudioOutputShadow.heard[f + 1] != 0 && (f == 0 || AudioOutputShadow.heard[f - 1] == 0)) {
                // Only samples 1 and 2 of each click are compared. A click that matches neither
                // the tick nor the tock is recorded with '?'.
                boolean isTick = AudioOutputShadow.heard[f + 1] == tick[1] && AudioOutputShadow.heard[f + 2] == tick[2];
                boolean isTock = AudioOutputShadow.heard[f + 1] == tock[1] && AudioOutputShadow.heard[f + 2] == tock[2];
                found.add((isTick ? "t" : isTock ? "o" : "?") + f);
            }
        }
        return found;
    }

    /** Whether a thread of that name, started by this test, is still running after a short wait. */
    private boolean threadLeft(String name, Thread.State... states) {
        long end = System.currentTimeMillis() + 2000;
        boolean left;
        do {
            left = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // A thread counts only if it is new since start, has the given name, and is in one
                // of the given states.
                left |= !earlier.contains(thread) && thread.getName().equals(name)
                        && java.util.Arrays.asList(states).contains(thread.getState());
            }
        } while (left && System.currentTimeMillis() < end);
        return left;
    }

    private void stopAndWait() {
        view(R.id.playButton).performClick();
        idle();
        long end = System.currentTimeMillis() + 5000;
        while (((RoundPlayButton) view(R.id.playButton)).isChecked() && System.currentTimeMillis() < end) {
            idle();
        }
    }

    @Test
    public void playButtonPlaysTheClickAtTheTempoAndStops() {
        start(120, new TimeSignature(4, 4));
        view(R.id.playButton).performClick();
        playUntil(4 * RATE);
        // At 120 bpm one beat is RATE / 2 frames, so four seconds hold eight beats. The first beat
        // of each 4/4 bar is a tick: for example, b = 4 gives "t" followed by 2 * RATE.
        int beat = RATE / 2;
        List<String> expected = new ArrayList<>();
        for (int b = 0; b < 8; b++) {
            expected.add((b % 4 == 0 ? "t" : "o") + b * beat);
        }
        // The range ends ten frames early so that onsets can read the two samples after each frame
        // it checks.
        assertEquals(expected, onsets(0, 0, 4 * RATE - 10));
        assertTrue(((RoundPlayButton) view(R.id.playButton)).isChecked());

        stopAndWait();
        assertFalse(((RoundPlayButton) view(R.id.playButton)).isChecked());
        int heard = AudioOutputShadow.heardCount;
        AudioOutputShadow.allow(8 * RATE);
        advance(200);
        // After the stop, extra frames are allowed and time is advanced, yet heardCount must stay
        // the same.
        assertEquals(heard, AudioOutputShadow.heardCount);
        // Stopped, the engine's threads end or rest.
        assertFalse(threadLeft("Writer Thread", Thread.State.WAITING, Thread.State.RUNNABLE, Thread.State.TIMED_WAITING));
        assertFalse(threadLeft("Reader Thread", Thread.State.WAITING, Thread.State.RUNNABLE, Thread.State.TIMED_WAITING));
        // The position thread is only counted as left over while it is RUNNABLE; a waiting
        // position thread passes.
        assertFalse(threadLeft("Playback Position Thread", Thread.State.RUNNABLE));
        // A service that the system destroys ends its thread.
        org.robolectric.Robolectric.buildService(com.synotia.playback.v2.PlaybackService.class).create().destroy();
        assertFalse(threadLeft("Playback Service Thread", Thread.State.WAITING, Thread.State.RUNNABLE, Thread.State.TIMED_WAITING));
    }

    @Test
    public void aStopDropsTheBeatStillToComeAndTheNextPlayStartsAtTheFirst() {
        start(120, new TimeSignature(4, 4));
        List<Integer> positions = java.util.Collections.synchronizedList(new ArrayList<>());
        // The subscription gathers each reported beat position into a synchronized list, since
        // reports may arrive from another thread.
        io.reactivex.disposables.Disposable reports = PlaybackEvents.playbackPosition.stream().subscribe(positions::add);
        view(R.id.playButton).performClick();
        // Beat 1 is written but not yet played when playback stops.
        playUntil(RATE / 2 + RATE / 100);
        stopAndWait();
        assertFalse(threadLeft("Playback Position Thread", Thread.State.RUNNABLE));
        positions.clear();
        // Clearing the recorded output makes the second run start again from frame 0.
        AudioOutputShadow.clear();
        view(R.id.playButton).performClick();
        playUntil(RATE);
        long end = System.currentTimeMillis() + 5000;
        while (positions.isEmpty() && System.currentTimeMillis() < end) {
            idle();
        }
        // The first position reported after restarting must be beat 0, not the beat cut off by the
        // stop.
        assertEquals(Integer.valueOf(0), positions.get(0));
        reports.dispose();
    }

    @Test
    public void anIncomingCallStopsPlayback() {
        start(120, new TimeSignature(4, 4));
        view(R.id.playButton).performClick();
        playUntil(RATE);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        long end = System.currentTimeMillis() + 5000;
        while (((RoundPlayButton) view(R.id.playButton)).isChecked() && System.currentTimeMillis() < end) {
            idle();
        }
        assertFalse(((RoundPlayButton) view(R.id.playButton)).isChecked());
        // Once the main screen is gone, it no longer listens for calls.
        controller.pause().stop().destroy();
        controller = null;
        // getListenersForFlags is called through reflection on the shadow; an empty result means
        // nothing is registered for call-state changes.
        Iterable<?> listening = ReflectionHelpers.callInstanceMethod(Shadows.shadowOf(phone), "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, android.telephony.PhoneStateListener.LISTEN_CALL_STATE));
        assertFalse(listening.iterator().hasNext());
    }

    private void waitForVolume(float volume) {
        android.widget.CheckBox shown = view(R.id.mute_button);
        long end = System.currentTimeMillis() + 5000;
        // The wait ends only when the output volume and the mute checkbox agree, with the box
        // checked exactly when the volume is 0.
        while ((AudioOutputShadow.volume != volume || shown.isChecked() != (volume == 0f)) && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(volume, AudioOutputShadow.volume, 0f);
    }

    @Test
    public void muteSilencesTheOutputAndShowsIt() {
        start(120, new TimeSignature(4, 4));
        view(R.id.playButton).performClick();
        playUntil(RATE);
        waitForVolume(1f);
        view(R.id.mute_button).performClick();
        waitForVolume(0f);
        assertTrue(((android.widget.CheckBox) view(R.id.mute_button)).isChecked());
        view(R.id.mute_button).performClick();
        waitForVolume(1f);
        assertFalse(((android.widget.CheckBox) view(R.id.mute_button)).isChecked());
    }

    @Test
    public void accentsSilentBeatsAndSubdivisionShapeTheBar() {
        start(60, new TimeSignature(4, 4));
        // At 60 bpm a beat is RATE frames, and subdivision 1 adds a click halfway through each
        // beat, so a bar has eight half-second slots.
        presenter.setSubdivision(1);
        idle();
        // Beat 2 silent, beat 3 accented: the LEDs cycle NO_ACCENT -> SILENT -> ACCENT.
        ViewGroup panel = view(R.id.ledPanel);
        panel.findViewById(R.id.ledButton2).performClick();
        panel.findViewById(R.id.ledButton3).performClick();
        panel.findViewById(R.id.ledButton3).performClick();
        idle();
        view(R.id.playButton).performClick();
        playUntil(4 * RATE);
        int half = RATE / 2;
        List<String> expected = new ArrayList<>();
        // Slots 2 and 3 are empty because beat 2 is silent, and that silence also covers its
        // half-beat click. Beat 3 is accented, so slot 4 is a tick.
        String[] bar = {"t0", "o1", "", "", "t4", "o5", "o6", "o7"};
        for (String click : bar) {
            if (!click.isEmpty()) {
                // Each slot becomes its click letter and frame: for example, "o5" becomes 'o'
                // followed by 5 * half.
                expected.add(click.charAt(0) + String.valueOf(Integer.parseInt(click.substring(1)) * half));
            }
        }
        assertEquals(expected, onsets(0, 0, 4 * RATE - 10));
    }

    @Test
    public void tempoAndMeterChangesApplyWhilePlaying() {
        start(120, new TimeSignature(4, 4));
        view(R.id.playButton).performClick();
        playUntil(2 * RATE);
        presenter.setTempo(60);
        idle();
        int changed = AudioOutputShadow.heardCount;
        playUntil(changed + 6 * RATE);
        // The first second after the change is skipped, so the beat that spans the change is not
        // checked. After that, clicks must be exactly RATE apart, which is the spacing at 60 bpm.
        List<String> later = onsets(0, changed + RATE, changed + 6 * RATE);
        int first = Integer.parseInt(later.get(0).substring(1));
        for (int i = 1; i < later.size(); i++) {
            assertEquals(first + i * RATE, Integer.parseInt(later.get(i).substring(1)));
        }

        // A meter change starts again at beat 0: a tick, then tocks a beat apart, a tick each 3.
        presenter.setTimeSignature(new TimeSignature(3, 4));
        idle();
        changed = AudioOutputShadow.heardCount;
        playUntil(changed + 8 * RATE);
        List<String> meter = onsets(0, changed, changed + 8 * RATE);
        // The first tick after the meter change marks where the new 3/4 bar starts.
        int restart = meter.indexOf(meter.stream().filter(c -> c.startsWith("t")).findFirst().get());
        int start = Integer.parseInt(meter.get(restart).substring(1));
        for (int i = 0; i < 6; i++) {
            // With start at frame s, this expects t at s, o at s + RATE, o at s + 2 * RATE, then t
            // at s + 3 * RATE.
            assertEquals((i % 3 == 0 ? "t" : "o") + (start + i * RATE), meter.get(restart + i));
        }
    }

    @Test
    public void soundSetChosenInSettingsPlaysAtOnce() {
        start(120, new TimeSignature(4, 4));
        view(R.id.playButton).performClick();
        playUntil(RATE);
        // The new set is 7, and the onsets below compare the output against set 7's own tick and
        // tock samples.
        PlaybackController.getInstance().setSoundSet(7);
        idle();
        // The service's own thread hands the change to playback; the click is heard after that.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only a HandlerThread with this name that the test itself started is driven. Idling
            // its looper runs the change handed to it.
            if (thread.getName().equals("Playback Service Thread") && thread instanceof android.os.HandlerThread && !earlier.contains(thread)) {
                Shadows.shadowOf(((android.os.HandlerThread) thread).getLooper()).idle();
            }
        }
        int changed = AudioOutputShadow.heardCount;
        playUntil(changed + 3 * RATE);
        // The first half second after the change is skipped, and every later onset must be a tick
        // or tock of set 7. There must be at least four of them in the 2.5 seconds checked.
        List<String> clicks = onsets(7, changed + RATE / 2, changed + 3 * RATE);
        assertTrue(clicks.size() >= 4);
        for (String click : clicks) {
            assertFalse(click, click.startsWith("?"));
        }
    }

    @Test
    public void ledsFollowTheBeatFromTheFirstAndTheNotificationShowsTheTempo() {
        start(120, new TimeSignature(4, 4));
        List<Integer> positions = java.util.Collections.synchronizedList(new ArrayList<>());
        io.reactivex.disposables.Disposable reports = PlaybackEvents.playbackPosition.stream().subscribe(positions::add);
        view(R.id.playButton).performClick();
        ViewGroup panel = view(R.id.ledPanel);
        LEDButton third = panel.findViewById(R.id.ledButton3);
        boolean seen = false;
        // Playback advances a quarter second at a time until the third LED is seen highlighted, up
        // to four seconds in all.
        for (int frame = RATE / 4; frame < 4 * RATE && !seen; frame += RATE / 4) {
            playUntil(frame);
            // The report of each beat that the playback head has passed is waited for.
            long end = System.currentTimeMillis() + 5000;
            // This is the number of beats that started before frame, less a margin of RATE / 25.
            // For frame = RATE the value is 1, so the loop waits for the reports of beats 0 and 1.
            while (positions.size() <= (frame - RATE / 25) / (RATE / 2) && System.currentTimeMillis() < end) {
                idle();
            }
            // highlighted is a private field of LEDButton, read through reflection.
            seen = ReflectionHelpers.getField(third, "highlighted");
        }
        assertTrue(seen);
        assertEquals(java.util.Arrays.asList(0, 1, 2), positions.subList(0, 3));
        reports.dispose();
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = null;
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until the first notification is posted.
        while (shown == null && System.currentTimeMillis() < end) {
            idle();
            shown = notifications.getAllNotifications().isEmpty() ? null : notifications.getAllNotifications().get(0);
        }
        assertEquals("Tempo", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("120 bpm", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Plays a little past frame and waits for playback to stop by itself. */
    private void playToTheEnd(int frame) {
        view(R.id.playButton).performClick();
        // The output may run one tenth of a second past frame, which leaves room for the tracker
        // to stop on its own.
        AudioOutputShadow.allow(frame + RATE / 10);
        long end = System.currentTimeMillis() + 10000;
        // The loop runs until something has been heard and the play button has unchecked itself,
        // or until ten seconds pass.
        do {
            idle();
        } while ((AudioOutputShadow.heardCount == 0 || ((RoundPlayButton) view(R.id.playButton)).isChecked())
                && System.currentTimeMillis() < end);
    }

    /** Plays a 4/4 bar at 120 bpm with the tracker's end set, and counts the clicks heard. */
    private int clicksUntilTheEnd(Song.TriggerMode mode, int limit, int frame) {
        start(120, new TimeSignature(4, 4));
        SongConfig end = new SongConfig();
        end.endMode = mode;
        end.barLimit = limit;
        // Both limits get the same number; the mode decides which one the tracker counts.
        end.timeLimit = limit;
        end.limitOn = true;
        end.stopAtEnd = true;
        presenter.setEndSettings(end);
        idle();
        playToTheEnd(frame);
        assertFalse(((RoundPlayButton) view(R.id.playButton)).isChecked());
        // Every onset up to frame is counted, ticks and tocks alike.
        return onsets(0, 0, frame).size();
    }

    @Test
    public void trackerStopsAfterItsBars() {
        // Two bars, then it stops.
        assertEquals(8, clicksUntilTheEnd(Song.TriggerMode.BARS, 2, 4 * RATE));
    }

    @Test
    public void trackerStopsAfterItsSeconds() {
        // Three seconds at 120 bpm is six beats, after which playback stops.
        assertEquals(6, clicksUntilTheEnd(Song.TriggerMode.TIME, 3, 3 * RATE));
    }

    @Test
    public void trackerCountsTheBarsWhilePlayingAndResets() {
        // A 2/4 bar at 120 bpm lasts one second, so after 3.5 seconds three bars are complete and
        // the tracker should show "3".
        start(120, new TimeSignature(2, 4));
        // Counting bars, as chosen on the tracker's sheet.
        view(R.id.tracker_layout).performClick();
        idle();
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("tracker_fragment_dialog");
        ((android.widget.RadioGroup) sheet.getView().findViewById(R.id.bars_or_time_radiogroup)).check(R.id.by_bars_radiobutton);
        idle();
        sheet.getDialog().cancel();
        idle();
        view(R.id.playButton).performClick();
        playUntil(3 * RATE + RATE / 2);
        long end = System.currentTimeMillis() + 5000;
        TextView shown = view(R.id.tracker_value_textview);
        while (!shown.getText().toString().equals("3") && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals("3", shown.getText().toString());
        view(R.id.reset_button).performClick();
        idle();
        // The reset button sets the tracker's count back to "0".
        assertEquals("0", shown.getText().toString());
    }

    private List<Integer> tickFrames(int to) {
        List<Integer> frames = new ArrayList<>();
        for (String click : onsets(0, 0, to)) {
            frames.add(Integer.parseInt(click.substring(1)));
        }
        return frames;
    }

    /** Plays with the automator or coach settings as their sheet saves them; the clicks heard. */
    private List<Integer> clicksWith(int bpm, TimeSignature meter, StartConfig config, int seconds) {
        start(bpm, meter);
        presenter.setStartSettings(config);
        idle();
        view(R.id.playButton).performClick();
        playUntil(seconds * RATE);
        // The ten-frame margin leaves room for onsets to read the samples after each frame it
        // checks.
        return tickFrames(seconds * RATE - 10);
    }

    @Test
    public void automatorStepsTheTempoEveryNBars() {
        StartConfig auto = new StartConfig();
        auto.startMode = Song.TriggerMode.BARS;
        // offset is the bpm added at each step. With 2/4 bars, the beat spacing shrinks from RATE
        // to RATE / 2, then RATE / 3, then RATE / 4.
        auto.offset = 60;
        auto.bars = 1;
        // One bar at 60 bpm, then 120, 180 and 240.
        assertEquals(java.util.Arrays.asList(0, RATE, 2 * RATE, 2 * RATE + RATE / 2, 3 * RATE, 3 * RATE + RATE / 3,
                3 * RATE + 2 * RATE / 3, 3 * RATE + 2 * RATE / 3 + RATE / 4),
                clicksWith(60, new TimeSignature(2, 4), auto, 4));
    }

    @Test
    public void automatorStepsTheTempoEveryNSeconds() {
        StartConfig auto = new StartConfig();
        auto.startMode = Song.TriggerMode.TIME;
        auto.offset = 60;
        // After two seconds, which are two beats at 60 bpm, the tempo steps to 120, so clicks then
        // come every RATE / 2.
        auto.timeCount = 2;
        // Two seconds at 60 bpm, then 120 from the second second on.
        assertEquals(java.util.Arrays.asList(0, RATE, 2 * RATE, 2 * RATE + RATE / 2, 3 * RATE, 3 * RATE + RATE / 2),
                clicksWith(60, new TimeSignature(4, 4), auto, 4));
    }

    @Test
    public void coachBarsSoundThenStaySilent() {
        StartConfig coach = new StartConfig();
        coach.startMode = Song.TriggerMode.OFF;
        coach.repeatCount = 1;
        // At 120 bpm in 2/4, a bar lasts one second. The clicks sound from 0 to 1.5 seconds,
        // nothing sounds from 2 to 3, and the pattern repeats from 3 seconds.
        coach.repeatBeats = 2;
        // Two sounding bars of one second, then one silent bar, and again.
        assertEquals(java.util.Arrays.asList(0, RATE / 2, RATE, 3 * RATE / 2, 3 * RATE, 7 * RATE / 2, 4 * RATE, 9 * RATE / 2),
                clicksWith(120, new TimeSignature(2, 4), coach, 6));
        // The main screen shows when the coach has muted the click.
        AudioOutputShadow.clear();
        stopAndWait();
        view(R.id.playButton).performClick();
        // 2.5 seconds into the new run falls within the silent bar, when the coach label should be
        // visible.
        playUntil(2 * RATE + RATE / 2);
        long end = System.currentTimeMillis() + 5000;
        while (view(R.id.automator_coachM_textview).getVisibility() != android.view.View.VISIBLE && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(android.view.View.VISIBLE, view(R.id.automator_coachM_textview).getVisibility());
    }
}
