package com.synotia.automator;

import b.c.b.b_2;
import b.c.b.c_2;

import c.b.d.k;

import com.synotia.MyApplication;
import com.synotia.binding.numberpicker.BeatOptions;
import com.synotia.binding.numberpicker.PlaybackState;
import com.synotia.main_ui.MainView;
import com.synotia.playback.v2.PlaybackEvents;
import com.synotia.playback.v2.data.Song;

/**
 * Model for the Automator, like a mini viewmodel.
 */

public class AutomatorModel {
    private c.b.b.a_2 disposables;
    /**
     * Created on first use from the application's main UI. All callers share this instance and its
     * subscriptions for its whole life.
     */
    private static AutomatorModel instance;

    public static AutomatorModel getInstance() {
        if(instance == null) {
            AutomatorModel.instance = new AutomatorModel(MyApplication.getInstance().getMainUi());
        }
        return instance;
    }

    public void start() {
        playbackController.rewind();
    }

    private final MainView playbackController;

    private b_2<Song.TriggerMode> modeSubject = b_2.f();
    private b_2<Integer> barsSubject = b_2.f();
    private b_2<Integer> minutesSubject = b_2.f();
    private b_2<Integer> secondsSubject = b_2.f();
    private b_2<Integer> bpmIncreaseSubject = b_2.f();
    private b_2<Integer> mutedBarsSubject = b_2.f();
    private b_2<Integer> unmutedBarsSubject = b_2.f();
    private b_2<BeatOptions> stateSubject = b_2.f();

    private c_2<Song.TriggerMode> modeInput = c_2.f();
    private c_2<Integer> barsInput = c_2.f();
    private c_2<Integer> minutesInput = c_2.f();
    private c_2<Integer> secondsInput = c_2.f();

    private c_2<Object> bpmIncreaseStepRelay = c_2.f();
    private c_2<Object> bpmIncreaseRepeatRelay = c_2.f();
    private c_2<Object> bpmDecreaseStepRelay = c_2.f();
    private c_2<Object> bpmDecreaseRepeatRelay = c_2.f();

    private c_2<Object> mutedBarsIncreaseStepRelay = c_2.f();
    private c_2<Object> mutedBarsIncreaseRepeatRelay = c_2.f();
    private c_2<Object> mutedBarsDecreaseStepRelay = c_2.f();
    private c_2<Object> mutedBarsDecreaseRepeatRelay = c_2.f();

    private c_2<Object> unmutedBarsIncreaseStepRelay = c_2.f();
    private c_2<Object> unmutedBarsIncreaseRepeatRelay = c_2.f();
    private c_2<Object> unmutedBarsDecreaseStepRelay = c_2.f();
    private c_2<Object> unmutedBarsDecreaseRepeatRelay = c_2.f();

    private AutomatorModel(MainView playbackController) {
        this.playbackController = playbackController;

        disposables = new c.b.b.a_2();

        // Each song pushes all seven values. Its time count is split into minutes and seconds, so
        // 125 becomes 2 and 5.
        disposables.b(playbackController.observeSongs()
                .a(songInfo -> {
                    modeSubject.accept(songInfo.getStartMode());
                    bpmIncreaseSubject.accept(songInfo.getOffset());
                    barsSubject.accept(songInfo.getBars());
                    minutesSubject.accept(songInfo.getTimeCount()/60);
                    secondsSubject.accept(songInfo.getTimeCount()%60);
                    mutedBarsSubject.accept(songInfo.getRepeatCount());
                    unmutedBarsSubject.accept(songInfo.getRepeatBeats());
                })
        );

        // Recomputed whenever any of the six sources changes. Muted and unmuted bars are not part
        // of this state.
        c.b.b_2<BeatOptions> stateStream = c.b.b_2.a(modeSubject,
                        bpmIncreaseSubject,
                        barsSubject,
                        minutesSubject,
                        secondsSubject,
                        playbackController.observeSoundSettings(),
                        (mode, offset, beat, minute, second, playbackState) -> {
                            int durationInSeconds;
                            boolean isInTimeMode = false;
                            boolean isClockRunning = false;

                            switch(mode) {
                                case BARS:
                                    // In BARS mode the duration holds the bar count.
                                    durationInSeconds = beat;
                                    break;
                                case TIME:
                                    isInTimeMode = true;
                                    durationInSeconds = minute * 60 + second;
                                    break;
                                default:
                                    // Any mode other than BARS or TIME yields -1, which the panel
                                    // shows as "-".
                                    durationInSeconds = -1;
                            }
                            BeatOptions beatOptions = new BeatOptions(offset,
                                    durationInSeconds,
                                    isInTimeMode,
                                    isClockRunning,
                                    playbackState.volume == 0f);
                            return beatOptions;
                        });
        disposables.b(stateStream.a(stateSubject));

        // On each playback state event, re-emit the latest automator state flagged as triggered
        disposables.b(PlaybackEvents.observeState.a().a(stateStream, ((playbackState, beatOptions) -> {
            // A new BeatOptions is built, so the object held in the combined stream stays
            // unflagged.
            stateSubject.accept(new BeatOptions(beatOptions.bpmChange, beatOptions.duration, beatOptions.timeMode, true, beatOptions.coachActive));
            return playbackState;
        })).e());

        // An input passes only when it differs from the current value, so UI echoes don't re-emit
        // downstream.
        disposables.b(modeInput.a((k<Song.TriggerMode>) mode -> mode != modeSubject.g())
                .a(modeSubject));

        disposables.b(barsInput.a((k<Integer>) beats -> beats != barsSubject.g())
                .a(barsSubject));

        disposables.b(minutesInput.a((k<Integer>) minute -> minute != minutesSubject.g())
                .a(minutesSubject));

        disposables.b(secondsInput.a((k<Integer>) second -> second != secondsSubject.g())
                .a(secondsSubject));

        // An offset of -1 jumps to 1, skipping 0. Otherwise it adds 1 up to 100, so 5 becomes 6
        // and 100 stays 100.
        disposables.b(bpmIncreaseStepRelay
                .a(bpmIncreaseSubject, (ignore, offset) -> offset != -1 ?
                        clampBpm(offset + 1) : 1)
                .a(bpmIncreaseSubject));

        // Repeat applies the same change as step.
        disposables.b(bpmIncreaseRepeatRelay
                .a(bpmIncreaseSubject, (ignore, offset) -> offset != -1 ?
                        clampBpm(offset + 1) : 1)
                .a(bpmIncreaseSubject));

        // An offset of 1 drops to -1, skipping 0. Otherwise it subtracts 1 down to -100, so button
        // presses never produce 0.
        disposables.b(bpmDecreaseStepRelay
                .a(bpmIncreaseSubject, (ignore, offset) -> offset == 1 ? -1 : clampBpm(offset - 1))
                .a(bpmIncreaseSubject));

        disposables.b(bpmDecreaseRepeatRelay
                .a(bpmIncreaseSubject, (ignore, offset) -> offset == 1 ? -1 : clampBpm(offset - 1))
                .a(bpmIncreaseSubject));

        // Muted bars stay within 0..10. Step and repeat make the same one-unit change.
        disposables.b(mutedBarsIncreaseStepRelay
                .a(mutedBarsSubject, (ignore, muted) -> clampMutedBars(muted + 1))
                .a(mutedBarsSubject));

        disposables.b(mutedBarsIncreaseRepeatRelay
                .a(mutedBarsSubject, (ignore, muted) -> clampMutedBars(muted + 1))
                .a(mutedBarsSubject));

        disposables.b(mutedBarsDecreaseStepRelay
                .a(mutedBarsSubject, (ignore, muted) -> clampMutedBars(muted - 1))
                .a(mutedBarsSubject));

        disposables.b(mutedBarsDecreaseRepeatRelay
                .a(mutedBarsSubject, (ignore, muted) -> clampMutedBars(muted - 1))
                .a(mutedBarsSubject));

        // Unmuted bars stay within 1..10, so at least one unmuted bar remains.
        disposables.b(unmutedBarsIncreaseStepRelay
                .a(unmutedBarsSubject, (ignore, unmuted) -> clampUnmutedBars(unmuted + 1))
                .a(unmutedBarsSubject));

        disposables.b(unmutedBarsIncreaseRepeatRelay
                .a(unmutedBarsSubject, (ignore, unmuted) -> clampUnmutedBars(unmuted + 1))
                .a(unmutedBarsSubject));

        disposables.b(unmutedBarsDecreaseStepRelay
                .a(unmutedBarsSubject, (ignore, unmuted) -> clampUnmutedBars(unmuted - 1))
                .a(unmutedBarsSubject));

        disposables.b(unmutedBarsDecreaseRepeatRelay
                .a(unmutedBarsSubject, (ignore, unmuted) -> clampUnmutedBars(unmuted - 1))
                .a(unmutedBarsSubject));
    }
    c.b.d.d_2<Object> unmutedBarsDecreaseStep() {
        return unmutedBarsDecreaseStepRelay;
    }

    c.b.d.d_2<Object> unmutedBarsDecreaseRepeat() {
        return unmutedBarsDecreaseRepeatRelay;
    }

    c.b.d.d_2<Object> unmutedBarsIncreaseStep() {
        return unmutedBarsIncreaseStepRelay;
    }

    c.b.d.d_2<Object> unmutedBarsIncreaseRepeat() {
        return unmutedBarsIncreaseRepeatRelay;
    }

    c.b.d.d_2<Integer> barsInput() {
        return barsInput;
    }

    c.b.b_2<Integer> barsValues() {
        return barsSubject.d();
    }

    c.b.d.d_2<Integer> minutesInput() {
        return minutesInput;
    }

    c.b.b_2<Integer> minutesValues() {
        return minutesSubject.d();
    }

    c.b.d.d_2<Integer> secondsInput() {
        return secondsInput;
    }

    c.b.b_2<Integer> secondsValues() {
        return secondsSubject.d();
    }

    c.b.d.d_2<Song.TriggerMode> modeInput() {
        return modeInput;
    }

    public c.b.b_2<Song.TriggerMode> modeValues() {
        return modeSubject.d();
    }

    /**
     * Packs the current values into PlaybackState using its own field names. The bar field gets
     * the total seconds, so 2 min 5 s becomes 125.
     */
    public void saveState() {
        PlaybackState state = new PlaybackState();
        state.song = modeSubject.g();
        state.tempo = bpmIncreaseSubject.g();
        state.beat = barsSubject.g();
        state.bar = minutesSubject.g() * 60 + secondsSubject.g();
        state.tick = mutedBarsSubject.g();
        state.subdivision = unmutedBarsSubject.g();

        playbackController.setSoundChoice(state);
    }

    c.b.d.d_2<Object> bpmIncreaseStep() {
        return bpmIncreaseStepRelay;
    }

    c.b.d.d_2<Object> bpmIncreaseRepeat() {
        return bpmIncreaseRepeatRelay;
    }

    c.b.b_2<BeatOptions> automatorStateValues() {
        return stateSubject.d();
    }

    c.b.b_2<Integer> mutedBarsValues() {
        return mutedBarsSubject.d();
    }

    c.b.d.d_2<Object> mutedBarsDecreaseStep() {
        return mutedBarsDecreaseStepRelay;
    }

    c.b.d.d_2<Object> mutedBarsDecreaseRepeat() {
        return mutedBarsDecreaseRepeatRelay;
    }

    c.b.d.d_2<Object> mutedBarsIncreaseStep() {
        return mutedBarsIncreaseStepRelay;
    }

    c.b.d.d_2<Object> mutedBarsIncreaseRepeat() {
        return mutedBarsIncreaseRepeatRelay;
    }

    c.b.b_2<Integer> unmutedBarsValues() {
        return unmutedBarsSubject.d();
    }

    c.b.d.d_2<Object> bpmDecreaseStep() {
        return bpmDecreaseStepRelay;
    }

    c.b.d.d_2<Object> bpmDecreaseRepeat() {
        return bpmDecreaseRepeatRelay;
    }

    c.b.b_2<Integer> bpmIncreaseValues() {
        return bpmIncreaseSubject.d();
    }

    /**
     * Keeps the BPM offset within -100..100.
     */
    private int clampBpm(int value) {
        if (value < -100) value = -100;
        else if (value > 100)  value = 100;
        return value;
    }

    private int clampMutedBars(int value) {
        if (value < 0) value = 0;
        else if (value > 10) value = 10;
        return value;
    }

    private int clampUnmutedBars(int value) {
        if (value < 1) value = 1;
        else if (value > 10) value = 10;
        return value;
    }
}
