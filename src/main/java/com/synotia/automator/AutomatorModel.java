/*
 * Holds the automator settings as relays shared by the dialog and the main-screen panel. Song info
 * from the main view seeds the value relays, widget inputs replace them after a duplicate check,
 * and button events step them within clamped ranges. Mode, BPM step, bars, minutes, seconds and
 * the player state are combined into a BeatOptions that the panel observes. That state is
 * re-emitted on each tempo playback event, and saveState writes the values back to the main view.
 */
package com.synotia.automator;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.functions.Predicate;

import com.synotia.MyApplication;
import com.synotia.binding.numberpicker.BeatOptions;
import com.synotia.binding.numberpicker.StartConfig;
import com.synotia.main_ui.MainView;
import com.synotia.playback.v2.PlaybackEvents;
import com.synotia.playback.v2.data.Song;

/**
 * Model for the Automator, like a mini viewmodel.
 */

public class AutomatorModel {
    /**
     * Holds the constructor's subscriptions for the life of the singleton.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private static AutomatorModel instance;

    /**
     * Created on the first call with the application's main view and reused afterwards, so the
     * dialog and the panel share one set of relays.
     */
    public static AutomatorModel getInstance() {
        if(instance == null) {
            AutomatorModel.instance = new AutomatorModel(MyApplication.getInstance().getMainUi());
        }
        return instance;
    }

    public void start() {
        mainView.rewind();
    }

    private final MainView mainView;

    /**
     * Value relays replay their latest value to each new subscriber; they stay empty until song
     * info or an input fills them.
     */
    private BehaviorRelay<Song.TriggerMode> modeSubject = BehaviorRelay.create();
    private BehaviorRelay<Integer> barsSubject = BehaviorRelay.create();
    private BehaviorRelay<Integer> minutesSubject = BehaviorRelay.create();
    private BehaviorRelay<Integer> secondsSubject = BehaviorRelay.create();
    private BehaviorRelay<Integer> bpmIncreaseSubject = BehaviorRelay.create();
    private BehaviorRelay<Integer> mutedBarsSubject = BehaviorRelay.create();
    private BehaviorRelay<Integer> unmutedBarsSubject = BehaviorRelay.create();
    private BehaviorRelay<BeatOptions> stateSubject = BehaviorRelay.create();

    /**
     * Input relays only forward values; the constructor filters them into the value relays.
     */
    private PublishRelay<Song.TriggerMode> modeInput = PublishRelay.create();
    private PublishRelay<Integer> barsInput = PublishRelay.create();
    private PublishRelay<Integer> minutesInput = PublishRelay.create();
    private PublishRelay<Integer> secondsInput = PublishRelay.create();

    /**
     * Step and repeat relays carry click events whose payload is ignored; only their arrival
     * matters.
     */
    private PublishRelay<Object> bpmIncreaseStepRelay = PublishRelay.create();
    private PublishRelay<Object> bpmIncreaseRepeatRelay = PublishRelay.create();
    private PublishRelay<Object> bpmDecreaseStepRelay = PublishRelay.create();
    private PublishRelay<Object> bpmDecreaseRepeatRelay = PublishRelay.create();

    private PublishRelay<Object> mutedBarsIncreaseStepRelay = PublishRelay.create();
    private PublishRelay<Object> mutedBarsIncreaseRepeatRelay = PublishRelay.create();
    private PublishRelay<Object> mutedBarsDecreaseStepRelay = PublishRelay.create();
    private PublishRelay<Object> mutedBarsDecreaseRepeatRelay = PublishRelay.create();

    private PublishRelay<Object> unmutedBarsIncreaseStepRelay = PublishRelay.create();
    private PublishRelay<Object> unmutedBarsIncreaseRepeatRelay = PublishRelay.create();
    private PublishRelay<Object> unmutedBarsDecreaseStepRelay = PublishRelay.create();
    private PublishRelay<Object> unmutedBarsDecreaseRepeatRelay = PublishRelay.create();

    private AutomatorModel(MainView mainView) {
        this.mainView = mainView;

        disposables = new io.reactivex.disposables.CompositeDisposable();

        // Each song info overwrites every value relay. The time count is split into minutes and
        // seconds, so 125 gives 2 and 5.
        disposables.add(mainView.observeSongInfo()
                .subscribe(songInfo -> {
                    modeSubject.accept(songInfo.getStartMode());
                    bpmIncreaseSubject.accept(songInfo.getOffset());
                    barsSubject.accept(songInfo.getBars());
                    minutesSubject.accept(songInfo.getTimeCount()/60);
                    secondsSubject.accept(songInfo.getTimeCount()%60);
                    mutedBarsSubject.accept(songInfo.getRepeatCount());
                    unmutedBarsSubject.accept(songInfo.getRepeatBeats());
                })
        );

        // combineLatest emits only after all six sources have emitted once, and then again on
        // every change of any of them.
        io.reactivex.Observable<BeatOptions> stateStream = io.reactivex.Observable.combineLatest(modeSubject,
                        bpmIncreaseSubject,
                        barsSubject,
                        minutesSubject,
                        secondsSubject,
                        mainView.observePlayerState(),
                        (mode, offset, beat, minute, second, playbackState) -> {
                            int durationInSeconds;
                            boolean isInTimeMode = false;
                            boolean isClockRunning = false;

                            // In BARS mode the duration holds the bar count, not seconds. TIME
                            // gives minutes * 60 + seconds, so 2 min 5 s is 125. OFF gives -1,
                            // which the panel shows as dashes.
                            switch(mode) {
                                case BARS:
                                    durationInSeconds = beat;
                                    break;
                                case TIME:
                                    isInTimeMode = true;
                                    durationInSeconds = minute * 60 + second;
                                    break;
                                default:
                                    durationInSeconds = -1;
                            }
                            // The fourth argument is false in every emission of this stream; the
                            // fifth is true when the player volume is exactly 0.
                            BeatOptions beatOptions = new BeatOptions(offset,
                                    durationInSeconds,
                                    isInTimeMode,
                                    isClockRunning,
                                    playbackState.volume == 0f);
                            return beatOptions;
                        });
        disposables.add(stateStream.subscribe(stateSubject));

        // On each playback state event, re-emit the latest automator state flagged as triggered
        disposables.add(PlaybackEvents.tempo.stream().withLatestFrom(stateStream, ((playbackState, beatOptions) -> {
            stateSubject.accept(new BeatOptions(beatOptions.bpmChange, beatOptions.duration, beatOptions.timeMode, true, beatOptions.coachActive));
            return playbackState;
        })).subscribe());

        // Inputs equal to the current value are dropped, so echoes of values the dialog has just
        // received from the model are not emitted again.
        disposables.add(modeInput.filter((Predicate<Song.TriggerMode>) mode -> mode != modeSubject.getValue())
                .subscribe(modeSubject));

        disposables.add(barsInput.filter((Predicate<Integer>) beats -> !beats.equals(barsSubject.getValue()))
                .subscribe(barsSubject));

        disposables.add(minutesInput.filter((Predicate<Integer>) minute -> !minute.equals(minutesSubject.getValue()))
                .subscribe(minutesSubject));

        disposables.add(secondsInput.filter((Predicate<Integer>) second -> !second.equals(secondsSubject.getValue()))
                .subscribe(secondsSubject));

        // Increase skips 0 when coming from -1: -1 goes to 1, and any other offset rises by one up
        // to 100. withLatestFrom drops clicks that arrive before the relay holds a value.
        disposables.add(bpmIncreaseStepRelay
                .withLatestFrom(bpmIncreaseSubject, (ignore, offset) -> offset != -1 ?
                        clampBpm(offset + 1) : 1)
                .subscribe(bpmIncreaseSubject));

        disposables.add(bpmIncreaseRepeatRelay
                .withLatestFrom(bpmIncreaseSubject, (ignore, offset) -> offset != -1 ?
                        clampBpm(offset + 1) : 1)
                .subscribe(bpmIncreaseSubject));

        // Decrease mirrors it: 1 goes to -1, and any other offset drops by one down to -100, so
        // stepping never lands on 0. From a 0 taken from song info, one step goes to 1 or -1.
        disposables.add(bpmDecreaseStepRelay
                .withLatestFrom(bpmIncreaseSubject, (ignore, offset) -> offset == 1 ? -1 : clampBpm(offset - 1))
                .subscribe(bpmIncreaseSubject));

        disposables.add(bpmDecreaseRepeatRelay
                .withLatestFrom(bpmIncreaseSubject, (ignore, offset) -> offset == 1 ? -1 : clampBpm(offset - 1))
                .subscribe(bpmIncreaseSubject));

        // Muted bars move by one within 0..10; the step and repeat relays do the same arithmetic.
        disposables.add(mutedBarsIncreaseStepRelay
                .withLatestFrom(mutedBarsSubject, (ignore, muted) -> clampMutedBars(muted + 1))
                .subscribe(mutedBarsSubject));

        disposables.add(mutedBarsIncreaseRepeatRelay
                .withLatestFrom(mutedBarsSubject, (ignore, muted) -> clampMutedBars(muted + 1))
                .subscribe(mutedBarsSubject));

        disposables.add(mutedBarsDecreaseStepRelay
                .withLatestFrom(mutedBarsSubject, (ignore, muted) -> clampMutedBars(muted - 1))
                .subscribe(mutedBarsSubject));

        disposables.add(mutedBarsDecreaseRepeatRelay
                .withLatestFrom(mutedBarsSubject, (ignore, muted) -> clampMutedBars(muted - 1))
                .subscribe(mutedBarsSubject));

        // Unmuted bars move by one within 1..10; the step and repeat relays do the same
        // arithmetic.
        disposables.add(unmutedBarsIncreaseStepRelay
                .withLatestFrom(unmutedBarsSubject, (ignore, unmuted) -> clampUnmutedBars(unmuted + 1))
                .subscribe(unmutedBarsSubject));

        disposables.add(unmutedBarsIncreaseRepeatRelay
                .withLatestFrom(unmutedBarsSubject, (ignore, unmuted) -> clampUnmutedBars(unmuted + 1))
                .subscribe(unmutedBarsSubject));

        disposables.add(unmutedBarsDecreaseStepRelay
                .withLatestFrom(unmutedBarsSubject, (ignore, unmuted) -> clampUnmutedBars(unmuted - 1))
                .subscribe(unmutedBarsSubject));

        disposables.add(unmutedBarsDecreaseRepeatRelay
                .withLatestFrom(unmutedBarsSubject, (ignore, unmuted) -> clampUnmutedBars(unmuted - 1))
                .subscribe(unmutedBarsSubject));
    }
    /**
     * Returned as a Consumer so the dialog can subscribe click streams straight into the relay.
     */
    io.reactivex.functions.Consumer<Object> unmutedBarsDecreaseStep() {
        return unmutedBarsDecreaseStepRelay;
    }

    io.reactivex.functions.Consumer<Object> unmutedBarsDecreaseRepeat() {
        return unmutedBarsDecreaseRepeatRelay;
    }

    io.reactivex.functions.Consumer<Object> unmutedBarsIncreaseStep() {
        return unmutedBarsIncreaseStepRelay;
    }

    io.reactivex.functions.Consumer<Object> unmutedBarsIncreaseRepeat() {
        return unmutedBarsIncreaseRepeatRelay;
    }

    io.reactivex.functions.Consumer<Integer> barsInput() {
        return barsInput;
    }

    /**
     * hide() exposes the relay only as an Observable, so callers can't push values into it.
     */
    io.reactivex.Observable<Integer> barsValues() {
        return barsSubject.hide();
    }

    io.reactivex.functions.Consumer<Integer> minutesInput() {
        return minutesInput;
    }

    io.reactivex.Observable<Integer> minutesValues() {
        return minutesSubject.hide();
    }

    io.reactivex.functions.Consumer<Integer> secondsInput() {
        return secondsInput;
    }

    io.reactivex.Observable<Integer> secondsValues() {
        return secondsSubject.hide();
    }

    io.reactivex.functions.Consumer<Song.TriggerMode> modeInput() {
        return modeInput;
    }

    public io.reactivex.Observable<Song.TriggerMode> modeValues() {
        return modeSubject.hide();
    }

    /**
     * Packs the current values into StartConfig. The time count gets the total seconds, so 2 min
     * 5 s becomes 125.
     */
    public void saveState() {
        // Expects every value relay to hold a value, as they do once song info has arrived;
        // minutes and seconds are unboxed for the arithmetic.
        StartConfig state = new StartConfig();
        state.startMode = modeSubject.getValue();
        state.offset = bpmIncreaseSubject.getValue();
        state.bars = barsSubject.getValue();
        state.timeCount = minutesSubject.getValue() * 60 + secondsSubject.getValue();
        state.repeatCount = mutedBarsSubject.getValue();
        state.repeatBeats = unmutedBarsSubject.getValue();

        mainView.setStartSettings(state);
    }

    io.reactivex.functions.Consumer<Object> bpmIncreaseStep() {
        return bpmIncreaseStepRelay;
    }

    io.reactivex.functions.Consumer<Object> bpmIncreaseRepeat() {
        return bpmIncreaseRepeatRelay;
    }

    /**
     * Observed by the tracker panel; replays the latest combined state, including a copy emitted
     * on a tempo event.
     */
    io.reactivex.Observable<BeatOptions> automatorStateValues() {
        return stateSubject.hide();
    }

    io.reactivex.Observable<Integer> mutedBarsValues() {
        return mutedBarsSubject.hide();
    }

    io.reactivex.functions.Consumer<Object> mutedBarsDecreaseStep() {
        return mutedBarsDecreaseStepRelay;
    }

    io.reactivex.functions.Consumer<Object> mutedBarsDecreaseRepeat() {
        return mutedBarsDecreaseRepeatRelay;
    }

    io.reactivex.functions.Consumer<Object> mutedBarsIncreaseStep() {
        return mutedBarsIncreaseStepRelay;
    }

    io.reactivex.functions.Consumer<Object> mutedBarsIncreaseRepeat() {
        return mutedBarsIncreaseRepeatRelay;
    }

    io.reactivex.Observable<Integer> unmutedBarsValues() {
        return unmutedBarsSubject.hide();
    }

    io.reactivex.functions.Consumer<Object> bpmDecreaseStep() {
        return bpmDecreaseStepRelay;
    }

    io.reactivex.functions.Consumer<Object> bpmDecreaseRepeat() {
        return bpmDecreaseRepeatRelay;
    }

    io.reactivex.Observable<Integer> bpmIncreaseValues() {
        return bpmIncreaseSubject.hide();
    }

    /**
     * Keeps the BPM step within -100..100, so 101 becomes 100.
     */
    private int clampBpm(int value) {
        if (value < -100) value = -100;
        else if (value > 100)  value = 100;
        return value;
    }

    /**
     * Muted bars are kept within 0..10.
     */
    private int clampMutedBars(int value) {
        if (value < 0) value = 0;
        else if (value > 10) value = 10;
        return value;
    }

    /**
     * Unmuted bars are kept within 1..10, so a decrease from 1 stays at 1.
     */
    private int clampUnmutedBars(int value) {
        if (value < 1) value = 1;
        else if (value > 10) value = 10;
        return value;
    }
}
